/*
 * Moves the painter down to the next text line. finish translates the painter by the state's
 * leading along the y axis and clears the offset. It declares no operands of its own.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

/**
 * Translates the painter by the current leading and resets
 * the offset.
 */
public final class ResetOperator extends StateCheckOperator {

    public String toPdfString() {
        return operatorName;
    }

    public void finish(GlyphStyle painter) {
        // The leading is used as given, so the sign of the value decides which way the painter
        // moves.
        painter.translate(0.0, painter.state.leading);
        painter.state.offset = 0.0f;
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 75 : i % 5 == 1 ? 115 : i % 5 == 2 ? 86 : i % 5 == 3 ? 15 : 59;
        }
        operatorName = new String(chars).intern();
    }
}
