/*
 * Base for operators that may run only while the path state is 6. Any other state throws an
 * OperatorException that names the operator and the state it found. The check ignores the phase
 * and leaves the state unchanged.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

/**
 * Graphics State operator class.
 */
abstract class StateCheckOperator extends PdfElement
{
   protected final void validate (GlyphStyle gstate) throws OperatorException
   {
      int pathState = gstate.pathState;
      if (pathState != 6)
      {
         throw new OperatorException (getOperator (), pathState);
      }
   }
}
