package com.bravavex.jpdf.j.glyph;

/**
 * The {@link GlyphStream} of a standard (base 14) font, drawn with the font of its cached
 * {@link FontData}.
 */
public class EmbeddedFontStream extends GlyphStream {

    private final FontData data;

    public EmbeddedFontStream(FontDictionary dictionary, FontData data) {
        // A null data passes a null font on instead of throwing here.
        super(dictionary, data == null ? null : data.getFont());
        this.data = data;
    }
}
