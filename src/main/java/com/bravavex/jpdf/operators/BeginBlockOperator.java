package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

/**
 * The q operator: saves the graphics state (opens a save/restore block).
 */
public class BeginBlockOperator extends PdfElement {

    public String toPdfString() {
        return "q";
    }

    public void finish(GlyphStyle style) {
        // Saves the current style; a later restore brings it back.
        style.save();
    }
}
