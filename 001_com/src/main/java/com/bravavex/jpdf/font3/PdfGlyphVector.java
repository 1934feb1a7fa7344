package com.bravavex.jpdf.font3;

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
 * This class implements a glyph vector whose glyphs are taken from a
 * <code>GlyphCachingFont</code>.
 */
public final class PdfGlyphVector extends GlyphVector {
    private GlyphCachingFont font;
    private FontRenderContext fontRenderContext;
    private int[] glyphCodes;
    private AffineTransform[] glyphTransforms;
    private float[] glyphPositions;
    private AffineTransform transform;

    private boolean layoutValid;

    /**
     * Constructs a new PdfGlyphVector using the font, a
     * list of glyph codes, and a
     * <code>FontRenderContext</code>.
     *
     * @param font the font
     * @param glyphCodes the glyph codes
     * @param render the font render context
     */
    public PdfGlyphVector(GlyphCachingFont font, int[] glyphCodes, FontRenderContext render) {
        this.glyphCodes = glyphCodes;
        this.font = font;
        this.fontRenderContext = render;

        this.transform = this.font.getTransform();
        if (this.fontRenderContext != null) {
            // Add the transform of the render context
            this.transform.concatenate(this.fontRenderContext
                .getTransform());
        }
    }
    
    /**
     * Returns the associated <code>Font</code> for this glyph
     * vector.
     *
     * @return the Font of this PDFGlyphVector
     */
    public Font getFont() {
        return this.font;
    }
    
    public FontRenderContext getFontRenderContext() {
        return this.fontRenderContext;
    }
    
    private void ensureLayout() {
        // Check if we need to update the layout
        if (this.layoutValid) return;
        
        performDefaultLayout();
    }
    
    /**
     * Computes the default glyph positions of this glyph vector from the
     * glyph advances.
     */
    public void performDefaultLayout() {
        // Get the glyph positions
        this.glyphPositions = new float[(this.glyphCodes.length + 1) * 2];
        
        int position = 0;
        float xPosition = 0F;
        for (int index = 0; index < this.glyphCodes.length; ++index) {
            position += 2;
            
            AffineTransform transform = getGlyphTransform(index);
            if (transform != null) {
                new AffineTransform(transform)
                    .concatenate(this.transform);
            } else {
                transform = this.transform;
            }
            
            // Each glyph's advance moves the position of the next glyph
            xPosition += this.font.glyphAdvance(this.glyphCodes[index]);
            this.glyphPositions[position] = xPosition;
        }
        
        this.layoutValid = true;
    }
    
    /**
     * Returns the number of glyphs in this glyph vector.
     *
     * @return the number of glyphs in this glyph vector.
     */
    public int getNumGlyphs() {
        return this.glyphCodes.length;
    }
    
    /**
     * Returns the glyphcode of the specified glyph in this
     * GlyphVector.
     *
     * @param glyphindex the index into this GlyphVector
     * @return the glyphcode of the glyph at the specified
     * glyphindex
     */
    public int getGlyphCode(int glyphindex) {
        return this.glyphCodes[glyphindex];
    }

    /**
     * Returns an array of glyph character indices.
     * 
     * @param beginGlyphIndex the starting index into the glyph array
     * @param numEntries the number of components in the array to return
     * @param codeReturn the array that receives the glyphcodes
     * @return an array of glyph codes
     */
    public int[] getGlyphCodes(int beginGlyphIndex,
                           int numEntries,
                           int[] codeReturn) {
        // Create an array for the results, if necessary
        if (numEntries < 0) throw new IllegalArgumentException();
        if (codeReturn == null) codeReturn = new int[numEntries];
        
        // Copy over results
        System.arraycopy(this.glyphCodes, beginGlyphIndex, codeReturn, 0,
            numEntries);
        return codeReturn;
    }

    public Rectangle2D getLogicalBounds() {
        ensureLayout();

        return new Rectangle2D.Float(0f, 0f,
            this.glyphPositions[this.glyphPositions.length - 2],
            this.font.getAscent()
                - this.font.getDescent());
    }

    public Rectangle2D getVisualBounds() {
        return getLogicalBounds();
    }

    public Shape getOutline() {
        return getOutline(0, 0);
    }

    public Shape getOutline(float x, float y) {
        ensureLayout();
        
        // Get an initial outline and make a full outline rectangular when the
        // font characters are empty
        GeneralPath total = null;
        if (this.glyphCodes.length > 0) {
            total = (GeneralPath)getGlyphOutline(0);
        } else {
            return new Rectangle2D.Float(0F, 0F, 0F, 0F);
        }
        
        // Add additional outlines
        for (int i = 1; i < this.glyphCodes.length; ++i) {
            total.append(getGlyphOutline(i), false);
        }
        
        // Translate if necessary
        if ((x != 0 || y != 0) && total != null)
            total.transform(AffineTransform.getTranslateInstance(x, y));
        
        return total;
    }
    
    public Shape getGlyphOutline(int glyphindex) {
        ensureLayout();
        GeneralPath path = null;

        AffineTransform transform = getGlyphTransform(glyphindex);
        if (transform != null) (transform = new AffineTransform(this.transform))
            .concatenate(getGlyphTransform(glyphindex));
        else transform = this.transform;

        try {
            // Get and transform the glyph outline
            if ((path = this.font.getGlyphPath(
                    this.glyphCodes[glyphindex])) == null)
                path = this.font.getGlyphPath(this.font.getMissingGlyphCode());
            path.transform(transform);
            glyphindex <<= 1;
            path.transform(AffineTransform.getTranslateInstance(
                this.glyphPositions[glyphindex], this.glyphPositions[
                    glyphindex + 1]));
        } catch (FontFormatException ffe) {
            ffe.printStackTrace();
        }
        
        return path;
    }
    
    public Point2D getGlyphPosition(int glyphindex) {
        ensureLayout();
        glyphindex <<= 1;
        return new Point2D.Float(this.glyphPositions[glyphindex],
            this.glyphPositions[glyphindex + 1]);
    }

    public void setGlyphPosition(int glyphIndex, Point2D newPos) {
        ensureLayout();
        glyphIndex <<= 1;
        this.glyphPositions[glyphIndex] = (float)newPos.getX();
        this.glyphPositions[glyphIndex + 1] = (float)newPos.getY();
    }

    /**
     * Returns the transform of the specified glyph in this
     * GlyphVector.
     *
     * @param glyphindex the index into this GlyphVector
     * @return the affine transform of the glyph at the specified
     * <code>glyphindex</code>
     */
    public AffineTransform getGlyphTransform(int glyphindex) {
        if (this.glyphTransforms == null) return null;
        return this.glyphTransforms[glyphindex];
    }

    /**
     * Sets the transform of the specified glyph 
     * (displayed on screen at the position specified by getGlyphPosition(n))
     * 
     * @param glyphIndex the index into this GlyphVector
     * @param newTX the new transform to set
     */
    public void setGlyphTransform(int glyphIndex,
                                  AffineTransform newTX) {
        if (this.glyphTransforms == null)
            this.glyphTransforms = new AffineTransform[this.glyphCodes.length];
        this.glyphTransforms[glyphIndex] = newTX;
        this.layoutValid = false;
    }

    /**
     * Returns an array of glyph positions.
     * 
     * @param beginGlyphIndex the starting index into the glyph array
     * @param numEntries the number of components in the array to return
     * @param positionReturn the array that receives the positions
     * @return the array of position coordinates
     */
    public float[] getGlyphPositions(int beginGlyphIndex, int numEntries,
                               float[] positionReturn) {
        // Create an array for the results, if necessary
        if (numEntries < 0) throw new IllegalArgumentException();
        ensureLayout();
        if (positionReturn == null) positionReturn = new float[numEntries * 2];
        
        // Copy over results
        System.arraycopy(this.glyphPositions, beginGlyphIndex * 2,
            positionReturn, 0, numEntries * 2);
        return positionReturn;
    }

    public Shape getGlyphLogicalBounds(int glyphindex) {
        ensureLayout();

        glyphindex <<= 1;
        float glyphX = this.glyphPositions[glyphindex];
        float glyphY = this.glyphPositions[glyphindex + 1];
        float glyphWidth = this.glyphPositions[glyphindex += 2] - glyphX;
        
        float ascent = this.font.getAscent();
        return new Rectangle2D.Float(glyphX, glyphY - ascent, glyphWidth,
            ascent + this.font.getDescent());
    }

    public Shape getGlyphVisualBounds(int glyphindex) {
        return getGlyphOutline(glyphindex).getBounds2D();
    }

    public GlyphMetrics getGlyphMetrics(int glyphindex) {
        // Get the glyph bounds either by a specific character or maximum safe
        // character
        int glyph = this.glyphCodes[glyphindex];
        float advance = this.font.glyphAdvance(glyph);
        Rectangle2D bounds = null;
        try {
            bounds = this.font.getGlyphBounds(glyph);
        } catch (FontFormatException ffe) {
            ffe.printStackTrace();
        }
        if (bounds == null) {
            bounds = this.font.getMaxCharBounds(null);
        }
        if (bounds == null) {
            System.out.println(missingBoundsMessage);
        }

        return new GlyphMetrics(advance, bounds,
                                GlyphMetrics.WHITESPACE);
    }
    
    private static final String missingBoundsMessage;
    static {
        missingBoundsMessage = "".intern();
    }

    public GlyphJustificationInfo getGlyphJustificationInfo(int glyphindex) {
        throw new UnsupportedOperationException();
    }

    public boolean equals(GlyphVector set) {
        return set == this;
    }
}
