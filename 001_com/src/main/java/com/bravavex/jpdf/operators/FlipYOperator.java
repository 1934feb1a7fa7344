/*
 * Switches path state 0 to 6 in phase zero, which is the state that StateCheckOperator subclasses
 * require. Apply saves a copy of the current transform as the text transform and then mirrors the
 * Y axis of the live transform. It also resets the text matrix to identity and the rise to zero.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;
import com.bravavex.jpdf.render.OperatorException;

import java.awt.geom.AffineTransform;

/**
 * Stores the current transform as the text transform, flips the
 * Y axis and resets the text matrix and rise.
 */

public final class FlipYOperator extends PdfElement
{
   private static final String operator = decode ("");

   // XOR-decodes a stored string
   private static String decode (String text)
   {
      char[] chars = text.toCharArray ();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 124;
               break;
            case 1:
               mask = 45;
               break;
            case 2:
               mask = 76;
               break;
            case 3:
               mask = 52;
               break;
            default:
               mask = 126;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }

   public String getOperator ()
   {
      return operator;
   }

   protected void validate (GlyphStyle gstate) throws OperatorException
   {
      int phase = ContentState.count;
      int pathState = gstate.pathState;
      if (0 == phase)
      {
         // Any other path state throws here, so this operator cannot begin while a path is under
         // construction.
         if (pathState != 0)
         {
            throw new OperatorException (getOperator (), pathState);
         }
         gstate.pathState = 6;
      }
   }

   public void apply (GlyphStyle gstate)
   {
      TextGraphicsState state = gstate.graphicsState;
      AffineTransform m2 = gstate.currentTransform ();
      // The copy is taken before scaling, so the text transform keeps the unflipped axes.
      AffineTransform m1 = new AffineTransform (m2);
      state.textTransform = m1;
      // scale(1, -1) is concatenated onto the existing transform, so a point at y = 10 now maps
      // where y = -10 mapped before.
      m2.scale (1.0, -1.0);
      gstate.setTransform (m2);
      // The identity is set in place on the existing text matrix object.
      state.transform.setToIdentity ();
      state.textRise = 0;
   }
}
