package com.bravavex.jpdf.font;

import com.bravavex.jpdf.font2.FontData;

/** The 002 name of a parsed font program's glyph source (001 font2.FontData). */
public interface GlyphSource extends FontData {

    /** Alias of {@link #getGlyphCode}: the code of the glyph at an index, in hexadecimal. */
    default String getGlyphName(int index) {
        // These defaults only rename FontData methods, so any FontData implementation needs
        // nothing extra to serve as a GlyphSource.
        return getGlyphCode(index);
    }

    /** Alias of {@link #getTransform}: the font matrix (glyph space to text space). */
    default java.awt.geom.AffineTransform getFontMatrix() {
        return getTransform();
    }

    /** Alias of {@link #getNotdefGlyph}: the glyph shown for codes the font lacks. */
    default int getDefaultGlyph() {
        return getNotdefGlyph();
    }
}
