package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;

/**
 * A PDF Fill Even Odd operator.
 */
public final class FillEvenOddOperator extends PathOperator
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
               mask = 12;
               break;
            case 1:
               mask = 105;
               break;
            case 2:
               mask = 82;
               break;
            case 3:
               mask = 113;
               break;
            default:
               mask = 127;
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
      return 4;
   }
   
   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      GeneralPath path = gstate.path;
      int phase = ContentState.count;
      
      if (0 == phase)
      {
         if (path != null)
         {
            path.setWindingRule (GeneralPath.WIND_EVEN_ODD);
            gstate.painter.add (gstate.fillPaint);
            gstate.painter.fill (path);
            // Start a new empty path
            gstate.path = null;
         }
         gstate.clipPending = false;
      }
   }
}
