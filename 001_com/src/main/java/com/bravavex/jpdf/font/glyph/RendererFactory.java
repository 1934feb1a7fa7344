/*
 * Picks the text painter for a font. Fonts that Page2.isPage accepts get a Type3TextPainter;
 * others are loaded through FontLoader and matched by the loaded font's type.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.CidMetrics;
import com.bravavex.jpdf.font3.EmbeddedFont;
import com.bravavex.jpdf.font3.FontLoader;
import com.bravavex.jpdf.font3.GlyphSource;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.Page2;

import java.io.IOException;

public final class RendererFactory {

    /**
     * One shared, eagerly created instance, returned by getInstance.
     */
    private static RendererFactory instance = new RendererFactory();

    public static RendererFactory getInstance() {
        return instance;
    }

    public TextPainter createRenderer(final FontBase fontBase) throws PdfException, IOException {
        if (Page2.isPage(fontBase)) {
            return new Type3TextPainter((Page2) fontBase);
        }
        final EmbeddedFont loadFont = FontLoader.getInstance().loadFont(fontBase);
        // GlyphSource is tested before CidMetrics, so a font that is both gets a
        // SimpleGlyphRenderer; a font that is neither falls back to TextRenderer.
        boolean matches = loadFont instanceof GlyphSource;
        if (CodeBuffer.mode == 0) {
            if (matches) {
                return new SimpleGlyphRenderer(loadFont);
            }
            matches = loadFont instanceof CidMetrics;
        }
        if (matches) {
            return new ContextGlyphRenderer(loadFont);
        }
        return new TextRenderer(loadFont);
    }
}
