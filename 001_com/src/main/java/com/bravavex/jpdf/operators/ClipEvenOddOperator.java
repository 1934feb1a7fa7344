package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Even Odd Clip Operator.
 */
public final class ClipEvenOddOperator extends PathStateOperator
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
               mask = 96;
               break;
            case 1:
               mask = 114;
               break;
            case 2:
               mask = 71;
               break;
            case 3:
               mask = 11;
               break;
            default:
               mask = 77;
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

   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      int phase = ContentState.count;
      
      if (0 == phase)
      {
         if (gstate.path != null)
         {
            gstate.path.setWindingRule (GeneralPath.WIND_EVEN_ODD);
         }
      }
      gstate.clipPending = true;
   }
}
