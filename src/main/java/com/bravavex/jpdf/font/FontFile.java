package com.bravavex.jpdf.font;

import com.bravavex.io.ByteArrayBuilder;

import java.io.File;
import java.io.IOException;

/** The 002 name of {@link FontFiles}. */
public class FontFile extends FontFiles {

    /** Alias of {@link FontFiles#readFontData}. */
    public static ByteArrayBuilder read(File file) throws IOException {
        // Returns the same result as readFontData, including the PFB joining.
        return readFontData(file);
    }
}
