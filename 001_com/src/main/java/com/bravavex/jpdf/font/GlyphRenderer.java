package com.bravavex.jpdf.font;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.util.IntObjectMap;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * Class that is used to render glyphs of a font as outlines.  The
 * outlines are cached per character so they need not be re-rendered.
 */
public final class GlyphRenderer {
    private IntObjectMap cache;
    /** The font to use for renders. */
    private Font font;
    private char[] charBuffer = new char[1];
    
    public GlyphRenderer(Font font) {
        this.font = font;
        cache = new IntObjectMap();
    }
    
    public Area glyphArea(char c, float width, GlyphStyle style) {
        Area glyph = (Area) cache.get(c);
        if (glyph != null)
            return new Area(glyph);
            
        charBuffer[0] = c;
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true); //antialias, fractional metrics
        GlyphVector baseVector = font.createGlyphVector(frc, charBuffer);
        glyph = new Area(baseVector.getOutline(0, 0));
        // shift the outline so it does not start left of x = 0
        float minx = (float) glyph.getBounds2D().getMinX();
        if (minx < 0) {
            glyph.transform(AffineTransform.getTranslateInstance(-minx, 0));
        }
        double actualWidth = baseVector.getLogicalBounds().getWidth();
        if (actualWidth > 0) {
            // scale horizontally to the requested width
            double scaleWidth = width / actualWidth;
            
            if (scaleWidth < 1) {
                glyph.transform(AffineTransform.getScaleInstance(scaleWidth, 1));
            }
            else if (scaleWidth > 1) {
                glyph.transform(AffineTransform.getScaleInstance(scaleWidth, 1));
            }
        }
        cache.put(c, glyph);
        return new Area(glyph);
    }
}
