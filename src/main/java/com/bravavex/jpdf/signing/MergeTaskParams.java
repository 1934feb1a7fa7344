package com.bravavex.jpdf.signing;

import com.bravavex.ui.Host;

import java.io.File;

/** The merge wizard: the files to join, in order, and the output file. */
public interface MergeTaskParams extends Host {
    /**
     * Array order is the join order, as the files page lists it.
     */
    File[] getInputFiles();

    File getOutputFile();
}
