/*
 * Holds six numeric operands and writes them back as the numbers, each followed by a space, and
 * then its own operator keyword. The first two values are the x and y inherited from the
 * two-number base. Operands are popped in reverse, so they keep the order in which they were
 * written.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A six-number matrix operator.
 */

public final class CurrentMatrixOperator extends TwoNumberOperator
{
   private float c;
   private float d;
   private float e;
   private float f;

   private static final String operator2 = decode ("");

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
               mask = 87;
               break;
            case 1:
               mask = 124;
               break;
            case 2:
               mask = 7;
               break;
            case 3:
               mask = 118;
               break;
            default:
               mask = 76;
               break;
         }
         // Each character is XORed with one of five masks picked by its index mod 5; for example,
         // index 7 gives 7 % 5 = 2 and uses the third mask.
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }

   public String getOperator ()
   {
      return operator2;
   }

   public void write (OutputStream out) throws IOException
   {
      writeFloat (out, x);
      out.write (32);
      writeFloat (out, y);
      out.write (32);
      writeFloat (out, c);
      out.write (32);
      writeFloat (out, d);
      out.write (32);
      writeFloat (out, e);
      out.write (32);
      writeFloat (out, f);
      out.write (32);
      // Byte 32 is an ASCII space between values; the keyword comes after the last space.
      writeString (out, getOperator ());
   }

   public void readOperands (MarkerStack ops) throws PdfException
   {
      // The last-written operand is on top of the stack, so f is popped first; the super call then
      // pops y and x.
      this.f = getNumberOperand (ops);
      this.e = getNumberOperand (ops);
      this.d = getNumberOperand (ops);
      this.c = getNumberOperand (ops);
      super.readOperands (ops);
   }
}
