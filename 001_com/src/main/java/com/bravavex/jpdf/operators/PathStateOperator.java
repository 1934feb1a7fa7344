package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

/**
 * A PDF operator which requires the graphics state to be in a valid path state
 * prior to execution.
 */
public abstract class PathStateOperator extends PdfElement
{
   protected final void validate (GlyphStyle gstate) throws OperatorException
   {
      int phase = ContentState.count;
      int pathState = gstate.pathState;
      if (0 == phase)
      {
         if (pathState != 1)
         {
            throw new OperatorException (getOperator (), pathState);
         }
         gstate.pathState = 2;
      }
   }
}
