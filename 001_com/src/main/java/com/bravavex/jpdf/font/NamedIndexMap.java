package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Index map whose values, when the font does not supply them, are built
 * from a character map that gives each character name a code and a value.
 */
public final class NamedIndexMap extends IndexMap {
    /**
     * @param font The embedded font from which information is obtained.
     * @param charNames Map giving the code and value for each character name.
     */
    public NamedIndexMap(EmbeddedFont font, FontSpec charNames) throws PdfException, IOException {
        super(font);

        // See whether we can skip this
        if (values != null)
            return;

        // If not, set up values array
        // Codes are chars, so none lies above Character.MAX_VALUE
        int last = Math.min(lastIndex, (int) Character.MAX_VALUE);
        values = new int[Math.max(0, last - firstIndex + 1)];

        Object[] keys = charNames.getNames();
        for (int i = keys.length; --i >= 0; ) {
            String name = keys[i].toString();
            char code = charNames.getCode(name);
            // Only codes inside the range of this font are stored
            if (firstIndex <= code && code <= lastIndex && code - firstIndex < values.length) {
                int value = charNames.getValue(name);
                values[code - firstIndex] = value;
            }
        }
    }
}
