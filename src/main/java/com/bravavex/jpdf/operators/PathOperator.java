package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

/**
 * Base of the path-painting operators (stroke, fill, close and paint): valid while a path is
 * open or a clip is pending, and ends the path.
 */
public abstract class PathOperator extends PdfElement
{
   protected void validate (GlyphStyle gstate) throws OperatorException
   {
      int phase = ContentState.count;
      int pathState = gstate.pathState;
      // The check runs only when the count is 0. Path states 0, 1 and 2 pass, any other throws,
      // and then the path is ended.
      if (0 == phase)
      {
         if (pathState != 2 && pathState != 1 && pathState != 0)
         {
            throw new OperatorException (getOperator (), pathState);
         }
         gstate.pathState = 0;
      }
   }
}
