package com.bravavex.jpdf.font2;

import com.bravavex.io.Pair;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A parsed font program whose glyph outlines can be drawn: the source of glyphs behind an
 * embedded font (implemented by cff.GlyphRenderer), shown also by the glyph table viewer.
 */
public interface FontData {

    /** The bounds of a glyph without outline or width. */
    Rectangle2D EMPTY_BOUNDS = new Rectangle2D.Float();

    /** The outline (GeneralPath, first) and the bounds (Rectangle2D, second) of a glyph. */
    Pair getGlyph(int code) throws FontFormatException;

    String getName();

    int getGlyphCount();

    /** The font matrix that maps glyph space to text space. */
    AffineTransform getTransform();

    boolean containsCode(int code);

    /** The code of the glyph at an index, in hexadecimal. */
    String getCodeHex(int index);

    /** Alias of {@link #getCodeHex}. */
    default String getGlyphCode(int index) {
        return getCodeHex(index);
    }

    /** Whether the font has a glyph for the character. */
    default boolean hasGlyph(char ch) {
        // The char is widened to its int value and looked up as a code, with no encoding step.
        return containsCode(ch);
    }

    /** The code of the .notdef glyph. */
    default int getNotdefGlyph() {
        // Implementations whose .notdef glyph has another code must override this.
        return 0;
    }
}
