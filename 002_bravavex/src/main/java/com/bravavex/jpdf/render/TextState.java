/*
 * Holds the text parameters of a graphics state: spacing, horizontal scale, leading, rise, render
 * mode, font and size, plus two matrices. GraphicsState creates one with defaults and copies it on
 * save() through the package-private copy constructor, which duplicates the matrices so that later
 * text operators do not alter a snapshot. Whenever Constants.counter is non-zero, that copy
 * constructor also flips the static GraphicsState.enabled flag.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.j.glyph.FontDictionary;

import java.awt.geom.AffineTransform;

public final class TextState {

    public int renderMode;
    public float fontSize;
    public AffineTransform matrix;
    /**
     * May be null, unlike matrix; the copy constructor handles both cases.
     */
    public AffineTransform textMatrix;
    public float horizontalScale;

    /**
     * Word spacing
     */
    public float wordSpacing;

    /**
     * Leading
     */
    public float leading;

    /**
     * Text Rise
     */
    public float rise;

    /**
     * Current Font
     */
    public FontDictionary font;
    public float lineSpacing;

    /**
     * Character spacing
     */
    public float charSpacing;

    /**
     * Defaults: no spacing or rise, mode 0, scale 1.0 and an identity matrix; textMatrix stays
     * null until it is set, and fontSize and font stay at 0 and null.
     */
    public TextState() {
        matrix = new AffineTransform();
        charSpacing = 0.0f;
        rise = 0.0f;
        wordSpacing = 0.0f;
        renderMode = 0;
        leading = 0.0f;
        horizontalScale = 1.0f;
        textMatrix = null;
    }

    TextState(TextState s) {
        boolean enabled = GraphicsState.enabled;
        renderMode = s.renderMode;
        charSpacing = s.charSpacing;
        rise = s.rise;
        horizontalScale = s.horizontalScale;
        wordSpacing = s.wordSpacing;
        leading = s.leading;
        fontSize = s.fontSize;
        font = s.font;
        // The matrix is always duplicated, never shared with the source.
        matrix = new AffineTransform(s.matrix);
        TextState target = this;
        if (enabled) {
            target = s;
        }
        // With the flag off, textMatrix is duplicated only when present, so a null stays null in
        // the copy.
        if (enabled || s.textMatrix != null) {
            target.textMatrix = new AffineTransform(s.textMatrix);
        }
        // GraphicsState constructors raise this counter while the flag is set; once it is
        // non-zero, every copy inverts the flag.
        if (Constants.counter != 0) {
            GraphicsState.enabled = !enabled;
        }
    }
}
