package com.bravavex.jpdf.font;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.cff.GlyphRenderer;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.font.cff.CffFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * An embedded Type 1 or CFF font of part 002: a {@link PdfFont} drawn from the outlines of a
 * parsed font program (a {@link GlyphRenderer}, given as the FONT attribute). Glyphs are addressed
 * by character code; outlines are in text space at the font size, y up.
 * (Twin of part 001's font3.GlyphSource.)
 */
public class ProgramFont extends PdfFont {

    private final GlyphRenderer program;

    public ProgramFont(Map attributes) {
        super(attributes);
        Object font = attributes.get(TextAttribute.FONT);
        // Deriving from an existing ProgramFont shares its parsed program. Any other FONT value
        // must be a GlyphRenderer, or the cast fails.
        if (font instanceof ProgramFont)
            program = ((ProgramFont) font).program;
        else
            program = (GlyphRenderer) font;
    }

    protected Font createFromAttributes(Map attributes) {
        return new ProgramFont(attributes);
    }

    protected Pair loadGlyph(int gc) throws FontFormatException {
        Pair glyph = program.getGlyph(gc);
        if (glyph == null)
            return null;
        AffineTransform scale = scale();
        // Transforms a copy, so the path the program returned is left unchanged.
        GeneralPath path = new GeneralPath((GeneralPath) glyph.first);
        path.transform(scale);
        Rectangle2D bounds = scale.createTransformedShape((Rectangle2D) glyph.second).getBounds2D();
        return new Pair(path, bounds);
    }

    float getGlyphAdvance(int glyphCode) {
        try {
            Pair glyph = program.getGlyph(glyphCode);
            if (glyph == null)
                return 0f;
            // The advance is the width of the glyph's bounds times the x scale. For example, a
            // width of 500 with a 0.001 matrix at size 12 gives 6.
            return (float) (((Rectangle2D) glyph.second).getWidth() * scale().getScaleX());
        } catch (FontFormatException e) {
            return 0f;
        }
    }

    float getAscent() {
        // Math.abs is needed because scale() negates y; without it the ascent would come out
        // negative.
        return (float) (program.getBounds().getMaxY() * Math.abs(scale().getScaleY()));
    }

    float getDescent() {
        return (float) (-program.getBounds().getMinY() * Math.abs(scale().getScaleY()));
    }

    float getLeading() {
        return 0f;
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontSource getFontSource() {
        return new FontDataSource(program);
    }

    /** The built-in encoding of the program, when the Type 1 parser read one. */
    public CMap getLayout() {
        return program instanceof CffFont ? ((CffFont) program).getEncoding() : null;
    }

    /** The font matrix of the program scaled by the font size, y up. */
    private AffineTransform scale() {
        AffineTransform matrix = program.getTransform();
        // preConcatenate applies the size scale after the font matrix, and the negative y factor
        // flips the axis. For example, a 0.001 matrix at size 10 gives scales of 0.01 and -0.01.
        matrix.preConcatenate(AffineTransform.getScaleInstance(getSize2D(), -getSize2D()));
        return matrix;
    }
}
