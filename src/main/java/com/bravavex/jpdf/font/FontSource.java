package com.bravavex.jpdf.font;

/** The glyph source behind a {@link PdfFont} (the same concept as {@link GlyphSource}). */
public interface FontSource extends GlyphSource {
}
