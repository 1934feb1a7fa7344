package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the miter limit.
 */
public final class MiterLimitOperator extends ParamOperator
{
   private float value;

   public MiterLimitOperator ()
   {
   }

   public MiterLimitOperator (float limit)
   {
      this.value = limit;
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
      writeFloat (out, value);
      out.write (32);
      writeString (out, getOperator ());
   }


   public void parse (MarkerStack ops) throws PdfException
   {
      value = getNumberOperand (ops);
   }

   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Graphics State context to operate on.
    */
   public void apply (GlyphStyle gstate)
   {
      gstate.miterLimit = value;
      gstate.painter.add (createOperation (gstate));
   }

}
