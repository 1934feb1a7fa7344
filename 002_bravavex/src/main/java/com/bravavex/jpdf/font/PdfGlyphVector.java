/*
 * Presents a PdfFont's glyph codes as an AWT GlyphVector: advances, bounds and outlines come from
 * the font, while positions come from a layout built on first use. Every position-dependent method
 * calls ensureLayout, which runs performDefaultLayout only while layoutDone is false, so the
 * position array is built once and then kept. performDefaultLayout places the glyphs left to right
 * from x 0 by their advances and leaves every y at 0. setGlyphTransform clears layoutDone, so the
 * next position query rebuilds the default layout and drops any positions set through
 * setGlyphPosition.
 */
package com.bravavex.jpdf.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * GlyphVector over the glyph codes of a PdfFont; the default layout places
 * the glyphs one after another along the x axis by their advances.
 */
public final class PdfGlyphVector extends GlyphVector {
    static {
        String s = "";
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= 's'; break;
                case 1: chars[i] ^= '!'; break;
                case 2: chars[i] ^= ';'; break;
                case 3: chars[i] ^= 'o'; break;
                default: chars[i] ^= 's'; break;
            }
        }
        errorMessage = new String(chars).intern();
    }
    private static final String errorMessage;

    private FontRenderContext fontRenderContext;
    private PdfFont font;
    private int[] glyphCodes;
    private AffineTransform[] glyphTransforms;
    private AffineTransform baseTransform;
    // x,y pairs; pair i + 1 holds the end position of glyph i
    private float[] glyphPositions;
    /**
     * Set by performDefaultLayout and cleared by setGlyphTransform; only ensureLayout reads it.
     */
    private boolean layoutDone;

    public PdfGlyphVector(PdfFont font, int[] glyphCodes, FontRenderContext frc) {
        this.glyphCodes = glyphCodes;
        this.font = font;
        this.fontRenderContext = frc;

        // The base transform starts from the font's transform, and when a render context is given
        // its transform is appended, so font-space shapes are mapped through both.
        this.baseTransform = this.font.getTransform();

        if(this.fontRenderContext!=null)
        this.baseTransform.concatenate(this.fontRenderContext.getTransform());
    }

    /**
     * Compares identity only, so two vectors with the same font and codes are not equal; this
     * overload takes a GlyphVector, so Object.equals is not overridden.
     */
    public boolean equals(GlyphVector glyphvector) {
        return glyphvector == this;
    }

    public Font getFont() {
        return font;
    }

    public FontRenderContext getFontRenderContext() {
        return fontRenderContext;
    }

    public int getGlyphCode(int i) {
        return glyphCodes[i];
    }

    /**
     * Copies j codes starting at index i; a negative count is rejected up front, and an
     * out-of-range request fails inside System.arraycopy.
     */
    public int[] getGlyphCodes(int i, int j, int ai[]) {
        if (j < 0)
            throw new IllegalArgumentException();

            if (ai == null)
                ai = new int[j];
            System.arraycopy(glyphCodes, i, ai, 0, j);

            return ai;
    }

    public GlyphJustificationInfo getGlyphJustificationInfo(int i) {
        throw new UnsupportedOperationException();
    }

    public Shape getGlyphLogicalBounds(int i) {
        ensureLayout();

        // Glyph i owns pair i, so its x is at index 2i and its y at 2i+1; glyph 3, for example,
        // reads indexes 6 and 7.
        int j = i << 1;
        float f = glyphPositions[j];
        float f1 = glyphPositions[j + 1];
        float f2 = font.getAscent();
        // The box runs from this glyph's x to the next pair's x, where the layout put the glyph's
        // end, and from the baseline minus the ascent down by ascent plus descent.
        return new Rectangle2D.Float(f, f1 - f2, glyphPositions[(i + 1) * 2] - f, f2 + font.getDescent());
    }

    public GlyphMetrics getGlyphMetrics(int i) {
        int glyphCode = glyphCodes[i];
        float f = font.getGlyphAdvance(glyphCode);
        Rectangle2D rectangle2d = null;
        try{
            rectangle2d = font.getGlyphBounds(glyphCode);
        }catch(java.awt.FontFormatException e){e.printStackTrace();}
        // With no bounds for this glyph, the font's maximum character bounds are used instead.
        if (rectangle2d == null)
            rectangle2d = font.getMaxCharBounds(null);
        if(rectangle2d==null) System.out.println(errorMessage);
        return new GlyphMetrics(f, rectangle2d, (byte)4);
    }

    public Shape getGlyphOutline(int i) {
        ensureLayout();

        AffineTransform xform = getGlyphTransform(i);
        if (xform != null)
            (xform = new AffineTransform(baseTransform)).concatenate(getGlyphTransform(i));
        GeneralPath gp = null;
        try{
            gp = font.getGlyphOutline(glyphCodes[i]);
            // A glyph without an outline is drawn with the font's missing-glyph outline.
            if (gp == null)
                gp = font.getGlyphOutline(font.getMissingGlyphCode());
            if (xform != null) gp.transform(xform);
            int j = i << 1;
            // The translation is applied last, so the glyph lands at its laid-out position after
            // any per-glyph transform.
            gp.transform(AffineTransform.getTranslateInstance(glyphPositions[j], glyphPositions[j + 1]));
        }catch(java.awt.FontFormatException e){e.printStackTrace();}
        return gp;
    }

    public Point2D getGlyphPosition(int i) {
        ensureLayout();

        int j = i << 1;
        return new Point2D.Float(glyphPositions[j], glyphPositions[j + 1]);
    }

    public float[] getGlyphPositions(int i, int j, float af[]) {
        if (j < 0)
            throw new IllegalArgumentException();

        ensureLayout();
            if (af == null)
                af = new float[2*j];
            // Positions are interleaved x,y pairs, so j glyphs need 2j floats read from offset 2i.
            System.arraycopy(glyphPositions, i*2, af, 0, 2*j);

        return af;
    }

    public AffineTransform getGlyphTransform(int i) {
        // The transform array exists only after the first setGlyphTransform call; before that
        // every glyph reports null.
        if (glyphTransforms == null)
            return null;
        return glyphTransforms[i];
    }

    public Shape getGlyphVisualBounds(int i) {
        return getGlyphOutline(i).getBounds2D();
    }

    public Rectangle2D getLogicalBounds() {
        ensureLayout();

        // The width is the x of the last pair, which the default layout sets to the sum of all
        // advances.
        return new Rectangle2D.Float(0.0F, 0.0F, glyphPositions[glyphPositions.length - 2], font.getAscent() - font.getDescent());
    }

    public int getNumGlyphs() {
        return glyphCodes.length;
    }

    public Shape getOutline() {
        return getOutline(0.0F, 0.0F);
    }

    public Shape getOutline(float f, float f1) {
        ensureLayout();

        // An empty vector yields a zero-sized rectangle rather than a path.
        if (glyphCodes.length <= 0)
            return new Rectangle2D.Float(0.0F, 0.0F, 0.0F, 0.0F);

        // The first glyph's path collects the outline: each later glyph outline is appended to it
        // without connecting segments.
        GeneralPath gp = (GeneralPath) getGlyphOutline(0);

        for (int i = 1; i < glyphCodes.length; i++) {
            Shape glyphOutline = getGlyphOutline(i);
            gp.append(glyphOutline, false);
        }

        if ((f != 0.0F || f1 != 0.0F) && gp != null)
            gp.transform(AffineTransform.getTranslateInstance(f, f1));

        return gp;
    }

    public Rectangle2D getVisualBounds() {
        return getLogicalBounds();
    }

    public void performDefaultLayout() {
        // The array holds one more pair than there are glyphs: pair 0 stays at the origin and pair
        // i+1 receives the running total of advances, so each glyph starts where the previous one
        // ended; for advances 5 and 7 the x values are 0, 5 and 12.
        glyphPositions = new float[2*(glyphCodes.length + 1)];

        float f = 0.0F;
        for (int i = 0, j = 2; i < glyphCodes.length; i++, j+=2) {
            AffineTransform xform = getGlyphTransform(i);
            if (xform != null)
                new AffineTransform(xform).concatenate(baseTransform);
            f += font.getGlyphAdvance(glyphCodes[i]);
            glyphPositions[j] = f;
        }

        layoutDone = true;
    }

    public void setGlyphPosition(int i, Point2D point2d) {
        // Layout runs first so that a later lazy layout cannot overwrite the position set here;
        // the position lasts until setGlyphTransform clears layoutDone.
        ensureLayout();

        int j = i << 1;
        glyphPositions[j] = (float) point2d.getX();
        glyphPositions[j + 1] = (float) point2d.getY();
    }

    public void setGlyphTransform(int i, AffineTransform affinetransform) {
        if (glyphTransforms == null)
            glyphTransforms = new AffineTransform[glyphCodes.length];
        glyphTransforms[i] = affinetransform;
        // Clearing the flag makes the next position query rebuild every position from scratch.
        layoutDone = false;
    }

    private void ensureLayout() {
        if (layoutDone)
            return;
        performDefaultLayout();
    }

}
