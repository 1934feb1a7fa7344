package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.MarkerEntry;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An operator with a name operand and a value operand.
 * 
 * <p>When the name is the content tag, a value given as a name is
 * looked up among the resources and checked against the known
 * entry types; any other value is reported as an error.
 */
public final class ExtGStateOperator extends PdfElement
{
   private static final String[] operators =
      { decode (""), decode (""), decode ("") };

   private PdfName key;
   private PdfObject value;

   public ExtGStateOperator ()
   {
   }

   public ExtGStateOperator (PdfName name, PdfObject p)
   {
      this.key = name;
      this.value = p;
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
               mask = 81;
               break;
            case 1:
               mask = 27;
               break;
            case 2:
               mask = 17;
               break;
            case 3:
               mask = 77;
               break;
            default:
               mask = 66;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String (chars).intern ();
   }

   public String getOperator ()
   {
      return (operators[2]);
   }

   /**
    * Returns the Object value of this (Key,Value) pair 
    *
    * @return Object The value of this pair 
    */
   public PdfObject getValue ()
   {
      return value;
   }

   /**
    * Returns the key or name of this pair
    *
    * @return PdfName The key 
    */
   public PdfName getKey ()
   {
      return key;
   }

   /**
    * Writes out this token.
    * 
    * @exception PdfException If an error occured during write
    */
   public void write (OutputStream out) throws PdfException, IOException
   {
      writeObject (out, key);
      out.write (32);
      writeObject (out, value);
      out.write (32);
      writeString (out, getOperator ());
   }


   public void readOperands (MarkerStack ops) throws PdfException
   {
      this.value = (PdfObject) ops.pop ();
      this.key = getNameOperand (ops);
   }

   /**
    * Applies the operator to the Graphics State context.
    * 
    * @param gstate The Content's Graphics State
    * @exception IOException If an I/O error occurred.
    * @exception PdfException If an internal exception occurred.
    */
   public void apply (GlyphStyle gstate) throws PdfException,IOException
   {
      int phase = ContentState.count;
      boolean test = PdfNames.CONTENT_TAG.matches (this.key);
      if (0 == phase)
      {
         if (false == test)
         {
            return;
         }
         else
         {
            test = (this.value instanceof PdfName);
         }
      }
      
      if (0 == phase)
      {
         if (test)
         {
            value = parseFunction (PdfNames.PROPERTIES, (PdfName) this.value);
         }

         test = FontEntry.isFontEntry (this.value);
      }
      
      if (0 == phase)
      {
         if (test)
         {
            return;
         }
         else
         {
            test = MarkerEntry.isMarkerEntry (this.value);
         }
      }
      if (test)
      {
         return;
      }
      else
      {
         this.document.getCatalog ().report (
                               new ErrorEvent (operators[0],
                                               operators[1]));
      }
   }
}
