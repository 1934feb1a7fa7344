/*
 * Declares a read and write pair for an array of files.
 */
package com.bravavex.jpdf.signing;

import java.io.File;

public interface FileListHolder {
    File[] getFiles();
    void setFiles(File[] fs);
}
