package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Close Fill Operator.
 */
public final class CloseFillOperator extends PathOperator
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
      return 6;
   }
   
   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      GeneralPath path = gstate.path;
      // close this current path
      if (path != null) path.closePath ();
      
      // Try to fill the current graphics path
      if (path != null) path.setWindingRule (GeneralPath.WIND_NON_ZERO);
      gstate.painter.add (gstate.fillPaint);
      gstate.painter.fill (path);
      // Start a new empty path
      gstate.path = null;
      gstate.clipPending = false;
   }
}
