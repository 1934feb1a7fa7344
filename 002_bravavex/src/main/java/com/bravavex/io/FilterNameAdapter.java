/*
 * Wraps a Swing FileFilter as a java.io.FilenameFilter for the native open dialog, joining
 * directory and name into one File.
 */
package com.bravavex.io;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

class FilterNameAdapter implements FilenameFilter {
    private final FileFilter filter;

    FilterNameAdapter(FileFilter filter) {
        this.filter = filter;
    }

    public boolean accept(File dir, String name) {
        return filter.accept(new File(dir, name));
    }
}
