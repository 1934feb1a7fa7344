package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the line cap style.
 */
public final class LineCapOperator extends ParamOperator
{
   private int value;

   public LineCapOperator ()
   {
   }

   public LineCapOperator (int cap)
   {
      this.value = cap;
   }

   /**
    * Returns the string form of this operator.
    * 
    * @return The string form of this operator.
    */
   public String getOperator ()
   {
      return "";
   }

   /**
    * Writes out this token.
    */
   public void write (OutputStream out) throws IOException
   {
      writeInt (out, value);
      out.write (32);
      writeString (out, getOperator ());
   }


   public void parse (MarkerStack ops) throws PdfException
   {
      value = getBooleanOperand (ops);
   }

   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      gstate.lineCap = value;
      gstate.painter.add (createOperation (gstate));
   }

}
