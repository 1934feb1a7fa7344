package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.FontDescriptor;

/** The 002 name of the font dictionary of a CFF or Type 1 font program (001 cff.FontDescriptor). */
public class Glyph extends FontDescriptor {

    /** Alias of {@link #setGlyphTable}. */
    public void setOutline(GlyphOutline outline) {
        // Both names set the same table, so callers of either stay in step.
        setGlyphTable(outline);
    }
}
