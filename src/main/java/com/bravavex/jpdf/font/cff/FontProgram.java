package com.bravavex.jpdf.font.cff;

/**
 * A parsed CFF or Type 1 font program, the glyph source of an embedded font; the 001 name of
 * the concrete class is cff.GlyphRenderer, the 002 Type 1 parser returns a {@link CffFont}.
 */
public abstract class FontProgram {
}
