package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Winding Clip Operator.
 */
public final class ClipNonZeroOperator extends PathStateOperator
{
   
   public String getOperator ()
   {
      return "";
   }
   
   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      // set pending clip
      int phase = ContentState.count;
      
      if (0 == phase)
      {
         if (gstate.path != null)
         {
            gstate.path.setWindingRule (GeneralPath.WIND_NON_ZERO);
         }
      }
      gstate.clipPending = true;
   }
}
