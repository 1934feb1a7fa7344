/*
 * Carries one numeric operand taken from the content stack and writes it back as the number, a
 * space and the operator keyword. When applied, it stores the value as the text state's character
 * spacing and sends nothing to the painter.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets a single numeric parameter of the graphics state.
 */
public final class FlatnessOperator extends PdfElement
{
   /**
    * Defaults to zero through the implicit constructor until readOperands pops a value.
    */
   private float value;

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
               mask = 98;
               break;
            case 1:
               mask = 39;
               break;
            case 2:
               mask = 31;
               break;
            case 3:
               mask = 117;
               break;
            default:
               mask = 33;
               break;
         }
         // Each character is XORed with a mask chosen by its index mod 5, so indices 0 and 5 share
         // the first mask.
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }

   public String getOperator ()
   {
      return operator;
   }

   public void write (OutputStream out) throws IOException
   {
      writeFloat (out, value);
      out.write (32);
      writeString (out, getOperator ());
   }

   public void apply (GlyphStyle gstate)
   {
      gstate.graphicsState.charSpacing = value;
   }

   public void readOperands (MarkerStack ops) throws PdfException
   {
      this.value = getNumberOperand (ops);
   }
}
