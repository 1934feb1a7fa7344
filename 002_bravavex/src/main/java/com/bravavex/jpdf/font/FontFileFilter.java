/*
 * Decides which files a directory listing keeps by comparing each lowercased file name's suffix
 * with the entries of FontLoader.fontExtensions.
 */
package com.bravavex.jpdf.font;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

class FontFileFilter
        implements
        FileFilter {
    @Override
    public boolean accept(final File pathname) {
        // Directories pass only while PdfFont.counter is zero; otherwise only the first listed
        // extension is accepted.
        if (PdfFont.counter == 0 && pathname.isDirectory())
            return true;
        final String name = pathname.getName().toLowerCase(Locale.ENGLISH);
        if (PdfFont.counter != 0)
            return name.endsWith(FontLoader.fontExtensions[0]);
        for (int i = 0; i < FontLoader.fontExtensions.length; i++)
            if (name.endsWith(FontLoader.fontExtensions[i]))
                return true;
        return false;
    }
}
