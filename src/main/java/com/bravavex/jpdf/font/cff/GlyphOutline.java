package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.GlyphTable;

/** The 002 name of the private glyph table of a font program (001 cff.GlyphTable). */
public class GlyphOutline extends GlyphTable {

    /** Alias of {@link #setCharStrings}: the local subroutines. */
    public void load(byte[][] subroutines) {
        // The local subroutines are stored through the table's char string setter.
        setCharStrings(subroutines);
    }
}
