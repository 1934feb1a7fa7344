package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Fill Even Odd and Stroke Operator.
 */
public final class FillEvenOddStrokeOperator extends PathOperator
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
               mask = 40;
               break;
            case 1:
               mask = 45;
               break;
            case 2:
               mask = 64;
               break;
            case 3:
               mask = 83;
               break;
            default:
               mask = 67;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }
   
   /**
    * Returns the string form of this operator.
    * 
    * @return The string form of this operator.
    */
   public String getOperator ()
   {
      return operator;
   }
   
   public int getCode ()
   {
      return 5;
   }
   
   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      // Try to fill and draw the current graphics path
      GeneralPath path = gstate.path;
      if (path != null) path.setWindingRule (GeneralPath.WIND_EVEN_ODD);
      gstate.painter.add (gstate.strokePaint);
      gstate.painter.add (path);
      gstate.painter.add (gstate.fillPaint);
      gstate.painter.fill (path);
      // Start a new empty path
      gstate.path = null;
      gstate.clipPending = false;
   }
   
}
