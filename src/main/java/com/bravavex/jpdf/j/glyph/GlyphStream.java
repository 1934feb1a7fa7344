package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.j.glyph.render.OutlineTextRenderer;
import com.bravavex.jpdf.j.glyph.render.TextRenderer;

import java.awt.Font;

/**
 * The loaded font of a {@link FontDictionary} together with the renderer that draws its glyphs;
 * kept softly by the dictionary.
 */
public class GlyphStream {

    protected final FontDictionary dictionary;

    protected final Font font;

    private TextRenderer renderer;

    public GlyphStream(FontDictionary dictionary, Font font) {
        this.dictionary = dictionary;
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /** The outline renderer of the loaded font, or null when the font is not a loaded PDF font. */
    public synchronized TextRenderer getRenderer() {
        if (renderer == null && font instanceof PdfFont) {
            renderer = new OutlineTextRenderer((PdfFont) font);
        }
        return renderer;
    }
}
