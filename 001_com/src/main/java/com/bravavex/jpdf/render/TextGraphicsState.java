package com.bravavex.jpdf.render;

import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.objects.PdfConfig;

import java.awt.geom.AffineTransform;

/**
 * Page state recording the graphics and text parameters of a pdf stream
 */
public final class TextGraphicsState {

    /**
     * The rendering mode
     */
    public int renderMode;

    /**
     * The transformation matrix
     */
    public AffineTransform transform;

    /**
     * Character spacing
     */
    public float charSpacing;

    /**
     * Horizontal scaling
     */
    public float horizontalScale;

    /**
     * Word spacing
     */
    public float wordSpacing;

    /**
     * Leading spacing
     */
    public float leading;

    /**
     * Text rise
     */
    public float textRise;

    /**
     * Font size
     */
    public float fontSize;

    /**
     * Rise
     */
    public float rise;

    /**
     * The current text transformation matrix
     */
    public AffineTransform textTransform;

    /**
     * The text matrix set by the Tm operator
     */
    public AffineTransform matrix;

    /**
     * Horizontal advance of the text drawn so far on the current line
     */
    public float offset;

    /**
     * Offset of the current line start, cleared by the line-moving operators
     */
    public float lineOffset;

    /**
     * The current font
     */
    public FontBase font;

    /**
     * Constructs the default state
     */
    public TextGraphicsState() {
        // A horizontal scale of 1 means unscaled text. fontSize, rise, offset, lineOffset, matrix
        // and font keep the Java defaults of zero or null.
        transform = new AffineTransform();
        charSpacing = 0;
        leading = 0;
        wordSpacing = 0;
        renderMode = 0;
        textRise = 0;
        horizontalScale = 1;
        textTransform = null;
    }

    /**
     * Constructs a copy of the given state
     *
     * @param state the state to clone
     */
    TextGraphicsState(TextGraphicsState state) {
        renderMode = state.renderMode;
        charSpacing = state.charSpacing;
        horizontalScale = state.horizontalScale;
        wordSpacing = state.wordSpacing;
        leading = state.leading;
        textRise = state.textRise;
        fontSize = state.fontSize;
        font = state.font;
        offset = state.offset;
        lineOffset = state.lineOffset;
        if (state.matrix != null) {
            matrix = new AffineTransform(state.matrix);
        }
        transform = new AffineTransform(state.transform);

        if (GlyphStyle.flag != 0 || state.textTransform != null) {
            textTransform = new AffineTransform(state.textTransform);
        }

        if (PdfConfig.debugMode != 0) {
            GlyphStyle.flag++;
        }
    }
}
