package com.bravavex.jpdf.signing;

import java.io.File;

/** The split wizard: the input file, its page count, the page range chosen and the output file. */
public interface SplitContext extends FileInputContext, FileOutputContext {
    void setPageCount(int count);

    /**
     * TaskWizard always answers 1 here, so the range starts at the first page.
     */
    int getFirstPage();

    int getLastPage();

    File getOutputFile();
}
