package com.bravavex.jpdf.signing;

import com.bravavex.ui.Host;

import java.io.File;

/** A wizard that turns one input document into one output file (e.g. flattening its fields). */
public interface DocumentTaskParams extends Host {
    /**
     * The flatten page reads this; EncryptionTaskParams builds on it.
     */
    File getInputFile();

    File getOutputFile();
}
