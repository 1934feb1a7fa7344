package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.CffReader;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

/** The 002 name of the CFF font file reader (001 cff.CffReader). */
public class FontInputStream extends CffReader {

    /** Never set; the readers test it to skip their checks. */
    public static boolean controlFlag = false;

    public FontInputStream(File file) throws IOException {
        super(file);
    }

    /** Reads the DICT at the given place as a table of the 002 reader. */
    CffTableReader readTable(int start, int length) throws IOException, FontFormatException {
        // The parsed entries are copied into a fresh CffTableReader, so lookups such as
        // getPrivateRange work on them.
        CffTableReader table = new CffTableReader();
        table.putAll(readDict(start, length));
        return table;
    }
}
