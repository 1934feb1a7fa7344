/*
 * Implements a PDF exponential interpolation function. load reads the exponent N and the C0 and C1
 * arrays from the function's dictionary entries. A missing C0 becomes all zeros and a missing C1
 * all ones, and C1 is then kept as the difference C1 minus C0. evaluate clamps the first input to
 * the domain and returns C0 + x^N * (C1 - C0) for each output, clamped to Range when one exists.
 * evaluate uses count, c0, c1, domain and range, which load fills, so load has to have run first.
 */
package com.bravavex.jpdf.model.shading;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;

public final class ExponentialFunction extends CalculatorFunction {
   /**
    * Exponent N, copied from the dictionary during load through getExponent.
    */
   private float exponent;
   /**
    * Start value for each output, used as given when C0 is present and zero-filled to length count
    * when it is not.
    */
   private float[] c0;
   /**
    * After load this holds C1 minus C0, not the raw C1, so evaluate needs only one multiply-add
    * per output.
    */
   private float[] c1;
   private static final String messages;

   protected void load() throws PdfException, IOException {
      int state = flag;
      super.load();
      this.exponent = this.getExponent();
      PdfArray c0Array = this.getC0();
      PdfArray c1Array = this.getC1();
      if (state == 0) {
         if (this.range != null) {
            // Range holds min and max pairs, so a Range of six numbers gives three outputs.
            this.count = this.range.length / 2;
         } else if (c0Array != null) {
            this.count = c0Array.size();
         } else if (c1Array != null) {
            this.count = c1Array.size();
         } else {
            // Last fallback is half the domain length, so a one-input domain such as [0 1] gives
            // one output.
            this.count = this.domain.length / 2;
         }
      } else {
         this.count = this.range.length / 2;
         if (c0Array != null) {
            this.count = c1Array.size();
         }

         this.count = this.domain.length / 2;
      }

      fill: {
         if (c0Array != null) {
            // A given C0 is taken as it is, and its length is not compared with count.
            this.c0 = c0Array.toFloatArray();
            if (state == 0) {
               break fill;
            }
         }

         this.c0 = new float[this.count];
         int k = this.count;
         // a set flag writes the first entry before any bounds check
         boolean skipCheck = state != 0;
         while (skipCheck || --k >= 0) {
            this.c0[k] = 0.0F;
            skipCheck = false;
         }
      }

      // Turns C1 into the difference in place; for example C0 [0.2] and C1 [1.0] leave c1 as
      // [0.8].
      if (c1Array != null) {
         this.c1 = c1Array.toFloatArray();
         int k = this.count;
         boolean skipCheck = state != 0;
         while (skipCheck || --k >= 0) {
            this.c1[k] -= this.c0[k];
            skipCheck = false;
         }

         return;
      }

      // With no C1 the stored difference is 1 minus C0, which matches a C1 of all ones.
      this.c1 = new float[this.count];
      int k = this.count;
      boolean skipCheck = state != 0;
      while (skipCheck || --k >= 0) {
         this.c1[k] = 1.0F - this.c0[k];
         skipCheck = false;
      }
   }

   public ExponentialFunction() {
   }

   public ExponentialFunction(int value) throws PdfException, IOException {
      super(value);
   }

   public void setExponent(float value) throws PdfException, IOException {
      this.setEntry(PdfNames.N, new PdfNumber(value));
   }

   public float getExponent() throws PdfException, IOException {
      PdfNumber number = (PdfNumber) this.getEntry(PdfNames.N);
      // A missing N entry raises a PdfException rather than falling back to a default exponent.
      if (flag == 0 && number == null) {
         throw new PdfException(messages);
      } else {
         return number.floatValue();
      }
   }

   public void setC0(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.C0, array);
   }

   public PdfArray getC0() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.C0);
   }

   public PdfArray getC1() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.C1);
   }

   public void setC1(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.C1, array);
   }

   public float[] evaluate(float[] input) throws PdfException, IOException {
      int state = flag;
      super.evaluate(input);
      // Only the first input is read; any further inputs are ignored.
      double x = this.clamp(input[0], this.domain[0], this.domain[1]);
      float[] output = new float[this.count];
      // The power is computed once and shared by every output. For x = 0.5 and N = 2 it is 0.25,
      // so C0 0 and C1 1 give an output of 0.25.
      double power = Math.pow(x, (double) this.exponent);
      int k = this.count;
      // a set flag computes the first entry before any bounds check
      boolean skipCheck = state != 0;
      while (true) {
         float[] source = this.c0;
         if (!skipCheck && --k < 0) {
            source = output;
            if (state == 0) {
               return output;
            }
         }

         skipCheck = false;
         float value = source[k] + (float) (power * this.c1[k]);
         float[] target = this.range;
         if (state == 0) {
            if (target != null) {
               int r = k + k;
               // Output k is clamped to the Range pair at 2k and 2k + 1.
               value = this.clamp(value, this.range[r], this.range[r + 1]);
            }

            target = output;
         }

         target[k] = value;
      }
   }

   private static void unscramble(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 85;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 14;
            break;
         default:
            key = 115;
            break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }
   }

   static {
      char[] chars = "".toCharArray();
      unscramble(chars);
      messages = (new String(chars)).intern();
   }
}
