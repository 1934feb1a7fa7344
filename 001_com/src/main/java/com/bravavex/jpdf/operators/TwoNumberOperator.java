/*
 * Base for operators that take two numbers, x and y. readOperands pops y and then x, and write
 * emits x, a space, y, a space and the operator keyword. Subclasses such as CurrentMatrixOperator
 * reuse the protected fields and pop their extra operands before calling this class's
 * readOperands.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A base class for a two-parameter operator.
 * 
 */

public class TwoNumberOperator extends PdfElement
{
   protected float x;
   protected float y;
   
   /**
    * CurrentMatrixOperator overrides getOperator, so this keyword is written only for instances of
    * this class and any subclass that does not override it.
    */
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
               mask = 68;
               break;
            case 1:
               mask = 112;
               break;
            case 2:
               mask = 122;
               break;
            case 3:
               mask = 35;
               break;
            default:
               mask = 85;
               break;
         }
         // The mask cycles through five values by index mod 5, so index 6 uses the second mask.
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
      writeFloat (out, x);
      out.write (32);
      writeFloat (out, y);
      out.write (32);
      writeString (out, getOperator ());
   }

   public void readOperands (MarkerStack ops) throws PdfException
   {
      // y was written last and sits on top of the stack, so it is popped before x.
      this.y = getNumberOperand (ops);
      this.x = getNumberOperand (ops);
   }
   
   public float getX ()
   {
      return x;
   }
   
   public float getY ()
   {
      return y;
   }
}
