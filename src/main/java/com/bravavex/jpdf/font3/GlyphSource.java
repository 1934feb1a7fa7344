package com.bravavex.jpdf.font3;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.cff.GlyphRenderer;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font2.FontData;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * An embedded Type 1 or CFF font: a java.awt.Font drawn from the outlines of a parsed font
 * program ({@link GlyphRenderer}), given as the FONT attribute.
 */
public class GlyphSource extends GlyphCachingFont {

    private final GlyphRenderer program;

    /**
     * A derived GlyphSource shares the parsed program of the font it came from; any other FONT
     * value must be a GlyphRenderer.
     */
    public GlyphSource(Map attributes) {
        super(attributes);
        Object font = attributes.get(TextAttribute.FONT);
        if (font instanceof GlyphSource)
            program = ((GlyphSource) font).program;
        else
            program = (GlyphRenderer) font;
    }

    protected Pair createGlyph(int gid) throws FontFormatException {
        return program.getGlyph(gid);
    }

    protected Font deriveFromAttributes(Map map) {
        return new GlyphSource(map);
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public Encoding getProgram() {
        return program.getFont();
    }

    public FontData getFontData() {
        return program;
    }

    /** The advance of a glyph in text space units of this font's size. */
    float glyphAdvance(int gid) {
        try {
            // The advance is the width of the glyph bounds times the x scale; null bounds or a
            // parse failure give 0 rather than an error.
            Rectangle2D bounds = getGlyphBounds(gid);
            if (bounds == null)
                return 0f;
            return (float) (bounds.getWidth() * scale().getScaleX());
        } catch (FontFormatException e) {
            return 0f;
        }
    }

    float getAscent() {
        // Ascent and descent come from the bounds of the whole program, not from any single glyph.
        return (float) (program.getBounds().getMaxY() * scale().getScaleY());
    }

    float getDescent() {
        return (float) (-program.getBounds().getMinY() * scale().getScaleY());
    }

    float getLeading() {
        return 0f;
    }

    /** The font matrix of the program scaled by the font size. */
    private AffineTransform scale() {
        AffineTransform matrix = program.getTransform();
        // The size is applied after the font matrix, with y negated, so matrix scales sx and sy
        // become 12sx and -12sy at size 12.
        matrix.preConcatenate(AffineTransform.getScaleInstance(getSize2D(), -getSize2D()));
        return matrix;
    }
}
