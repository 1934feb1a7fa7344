/*
 * Implements a PDF PostScript calculator function. load requires a Range entry and takes count as
 * half its length. It then gathers the program bytes and gives the formatted text to a
 * PostScriptParser, which is built once and reused by every evaluate call. evaluate pushes the
 * inputs as NumberOperand values, has the parser execute against that stack, and requires exactly
 * count values to remain, which become the output. When the parser reports itself invalid,
 * evaluate returns count zeros instead of running the program.
 */
package com.bravavex.jpdf.model.shading;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public final class PostScriptFunction extends CalculatorFunction {
   private PostScriptParser parser;
   private static final String[] messages;

   protected void load() throws PdfException, IOException {
      int state = flag;
      super.load();
      // Without a Range entry the output count is unknown, so load ends in the exception below.
      if (state != 0 || this.range != null) {
         this.count = this.range.length >> 1;
         if (state == 0) {
            InputStream stream = this.getStream();
            // The builder starts from the bytes getData returns, and the loop below appends
            // whatever the stream still offers.
            ByteArrayBuilder builder = new ByteArrayBuilder(this.getData());

            // Reads one byte at a time for as long as available reports bytes left, then closes
            // the stream.
            while (stream.available() > 0) {
               builder.appendByte((byte) stream.read());
            }

            stream.close();
            this.parser = new PostScriptParser(ByteFormatter.format(builder.toByteArray()));
            return;
         }
      }

      throw new PdfException(messages[1]);
   }

   public PostScriptFunction() {
   }

   public PostScriptFunction(int value) throws PdfException, IOException {
      super(value);
   }

   public float[] evaluate(float[] input) throws PdfException, IOException {
      int state = flag;
      super.evaluate(input);
      boolean valid = this.parser.valid;
      if (state != 0) {
         return new float[valid ? 1 : 0];
      }

      if (valid) {
         // Inputs are pushed in order, so the first input sits deepest on the stack.
         Stack stack = new Stack<>();
         for (int i = 0; i < input.length; i++) {
            stack.push(new NumberOperand(input[i]));
         }

         this.parser.execute(stack);
         int size = stack.size();
         // A program that leaves too many or too few values fails here; the result is never cut
         // down or padded.
         if (size != this.count) {
            throw new PdfException(messages[0]);
         }

         float[] output = new float[this.count];
         int k = this.count;
         // results come off the stack last one first
         while (--k >= 0) {
            output[k] = (float) ((NumberOperand) stack.pop()).value;
         }

         return output;
      }

      // An invalid program yields an array of count zeros.
      return new float[this.count];
   }

   static {
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 61;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 117;
            break;
         default:
            key = 8;
            break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      strings[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 61;
            break;
         case 1:
            key = 65;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 117;
            break;
         default:
            key = 8;
            break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      strings[1] = (new String(chars)).intern();
      messages = strings;
   }
}
