package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

/**
 * Base class for operators which are only valid while the
 * painter is in mode 1.
 */
abstract class ValidatedOperator extends PdfElement {
    protected final void validate(GlyphStyle painter) throws OperatorException {
        int mode = painter.mode;

        if (ContentState.count == 0) {
            if (mode != 1) {
                throw new OperatorException(toPdfString(), mode);
            }
            painter.mode = 1;
        }
    }
}
