/*
 * Ends the current path. In phase zero, validate accepts states 0, 1 or 2 and resets the state to
 * 0. If an earlier clip operator left a clip pending, apply closes the path and hands it to the
 * painter as an Area. The path is dropped in every phase.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public final class EndPathOperator extends PathOperator
{
   
   public String getOperator ()
   {
      return "";
   }
   
   protected void validate (GlyphStyle gstate) throws OperatorException
   {
      int phase = ContentState.count;
      int pathState = gstate.pathState;
      if (0 == phase)
      {
         if (pathState != 2 && pathState != 1 && pathState != 0)
         {
            throw new OperatorException (getOperator (), pathState);
         }
         gstate.pathState = 0;
      }
   }
   
   public void apply(GlyphStyle gstate)
   {
      int phase = ContentState.count;
      boolean fctest = gstate.clipPending;
      GeneralPath path = gstate.path;
      
      if(0 == phase)
      {
         // Clearing the flag stops a later path from being clipped by this operator's request.
         if(fctest)
         {
            gstate.clipPending = false;
            if(0 == phase)
               if (path != null)
               {
                  path.closePath ();
               
                  // apply the pending clip
                  Area area = new Area (path);
                  gstate.painter.add(area);
               }
         }
      }
      gstate.path = null;
   }
}
