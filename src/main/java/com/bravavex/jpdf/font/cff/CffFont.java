package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.GlyphRenderer;
import com.bravavex.jpdf.cmap.CMap;

/**
 * The font program the 002 Type 1 parser builds: a {@link GlyphRenderer} whose encoding is a
 * 002 {@link CMap}.
 */
public class CffFont extends GlyphRenderer {

    private final CMap encoding;

    public CffFont(int[] codes, CMap encoding, byte[][] globalSubrs, Glyph descriptor,
            byte[][] charStrings, Glyph[] subFonts, int[] fontIndex) {
        // The second superclass argument is passed as null; the built-in encoding is kept here as
        // a CMap instead.
        super(codes, null, globalSubrs, descriptor, charStrings, subFonts, fontIndex);
        this.encoding = encoding;
    }

    /** The built-in encoding of the font program. */
    public CMap getEncoding() {
        return encoding;
    }
}
