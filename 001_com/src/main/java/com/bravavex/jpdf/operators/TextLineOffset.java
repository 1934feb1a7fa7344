package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

/**
 * A state operator that translates the text matrix and
 * sets the leading from the vertical offset.
 * 
 */
public final class TextLineOffset extends TextOffset {
    
    /** The content stream operator. */
    private static final String operatorName =
        "".intern();
        
    /**
     * Returns the content stream operator representation
     * of this object.
     *
     * @return a <code>String</code> value
     */
    public String toPdfString() {
        return operatorName;
    }
    
    /**
     * Applies the operator to modify the glyph style.
     */
    public void finish(GlyphStyle gstyle) {
        gstyle.translate(offsetX, -offsetY);
        gstyle.state.leading = (float) -offsetY;
        gstyle.state.lineOffset = 0.0f;
    }
}
