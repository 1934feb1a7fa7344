package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Close Stroke Operator.
 */
public final class CloseStrokeOperator extends PathOperator
{
   
   /**
    * Returns the string form of this operator.
    * 
    * @return The string form of this operator.
    */
   public String getOperator ()
   {
      return "";
   }
   
   public int getCode ()
   {
      return 2;
   }
   
   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      GeneralPath path = gstate.path;
      gstate.path = null;
      if (path != null) path.closePath ();
      gstate.painter.add (gstate.strokePaint);
      gstate.painter.add (path);
      gstate.clipPending = false;
   }
}
