package com.bravavex.jpdf.signing;

import com.bravavex.ui.Host;

import java.io.File;

/** A wizard that reads one input file, chosen on a {@link FileInputPanel}. */
public interface FileInputContext extends Host {
    File getFile();

    /**
     * The input page writes the choice here; getFile reads it back.
     */
    void setFile(File file);
}
