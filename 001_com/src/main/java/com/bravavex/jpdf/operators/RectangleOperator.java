package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A PDF Rectangle Operator.
 */

public final class RectangleOperator extends PdfElement
{
   private float x, y;
   private float width, height;
   
   private GeneralPath path = new GeneralPath ();
   
   private static final String operator = 
      decode ("");

   public RectangleOperator ()
   {
   }

   public RectangleOperator (float x, float y, float width, float height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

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
               mask = 66;
               break;
            case 1:
               mask = 16;
               break;
            case 2:
               mask = 37;
               break;
            case 3:
               mask = 104;
               break;
            default:
               mask = 43;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }

   public void write (OutputStream out) throws IOException
   {
      writeFloat (out, x);
      out.write (32);
      writeFloat (out, y);
      out.write (32);
      writeFloat (out, width);
      out.write (32);
      writeFloat (out, height);
      out.write (32);
      writeString (out, getOperator ());
   }

   /**
    * Returns the string form of the operator.
    * 
    * @return The string form.
    */
   public String getOperator ()
   {
      return operator;
   }

   /**
    * Adds the rectangle to the current path of the graphics context.
    * 
    * @param gstate The graphics context.
    */
   public void apply (GlyphStyle gstate)
   {
      // get and rebuild path
      GeneralPath path = gstate.path;
      int phase = ContentState.count;
      if (0 == phase)
      {
         if (path == null)
         {
            // create a new path
            path = this.path;
            path.reset ();
            // non-zero winding rule
            path.setWindingRule (GeneralPath.WIND_NON_ZERO);
            gstate.path = path;
         }
         path.moveTo (x, y);
         path.lineTo (x + width, y);
         path.lineTo (x + width, y + height);
         path.lineTo (x, y + height);
         path.lineTo (x, y);
      }
      
      path.closePath ();
   }
   
   /**
    * Reads the operands of this operator from the stack.
    * 
    * @param ops The current stack to pull parameters off of.
    * @throws PdfException If an internal error occurs.
    */
   public void readOperands (MarkerStack ops) throws PdfException
   {
      this.height = getNumberOperand (ops);
      this.width = getNumberOperand (ops);
      this.y = getNumberOperand (ops);
      this.x = getNumberOperand (ops);
   }
   
   protected void validate (GlyphStyle gstate) throws OperatorException
   {
      int phase = ContentState.count;
      int pathState = gstate.pathState;
      if (0 == phase)
      {
         if (pathState != 0 && pathState != 1)
         {
            throw new OperatorException (getOperator (), pathState);
         }
         gstate.pathState = 1;
      }
   }
}
