package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

/**
 * The Q operator: restores the graphics state saved by the matching q.
 */
public class EndBlockOperator extends PdfElement {

    public String toPdfString() {
        // The keyword written to the content stream; both subclasses keep it unchanged.
        return "Q";
    }

    public void finish(GlyphStyle style) {
        style.restore();
    }
}
