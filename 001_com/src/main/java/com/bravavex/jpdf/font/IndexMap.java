package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;

import java.io.IOException;

/**
 * Lookup table defined by an array of values, one for each character
 * code between the font's first and last character.
 */
public class IndexMap implements CodeLookup {
    protected int[] values;
    protected int defaultValue = -1;
    protected int firstIndex;
    protected int lastIndex;

    /**
     * Initialize the map.  The info for this must be obtained from a
     * FontBase object.
     */
    public IndexMap(FontBase font) throws PdfException, IOException {
        Annotation fontInfo = font.getFontInfo();
        if (fontInfo != null) {
            // -1 means the font info defines no default
            int fontDefault = fontInfo.getStructParent();
            if (fontDefault != -1) {
                defaultValue = fontDefault;
            }
        }
        firstIndex = font.getFirstChar();
        lastIndex = font.getLastChar();

        PdfArray codeMap = (PdfArray) font.getEntry(PdfNames.WIDTHS);
        if (codeMap != null)
            values = codeMap.toIntArray();
    }

    /**
     * Look up a character code.
     * @param code The character code.
     * @return The corresponding value or the default value if not found.
     */
    public int lookup(int code) {
        if (values == null || code < firstIndex || lastIndex < code
                || code - firstIndex >= values.length) {
            return defaultValue;
        }
        else {
            return values[code - firstIndex];
        }
    }
}
