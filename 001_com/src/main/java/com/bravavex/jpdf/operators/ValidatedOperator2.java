/*
 * Gives operators a check that throws an OperatorException carrying the operator token and the
 * context's status whenever that status is nonzero.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

abstract class ValidatedOperator2 extends PdfElement {
  protected final void validate(GlyphStyle context) throws OperatorException {
    int status = context.status;
    if (status != 0) {
      throw new OperatorException(toPdfString(), status);
    }
  }
}
