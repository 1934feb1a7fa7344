/*
 * Implements a PDF stitching function that splits its one-input domain at the Bounds values and
 * hands each input to one subfunction from Functions. load builds bounds as the domain start, each
 * Bounds value and then the domain end, and copies Encode. count comes from Range when present and
 * otherwise from the first subfunction's getCount. evaluate clamps the input and finds its
 * subdomain. It then maps the input linearly into that subfunction's Encode pair, evaluates the
 * subfunction, and clamps the result to Range when present.
 */
package com.bravavex.jpdf.model.shading;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;

public final class StitchingFunction extends CalculatorFunction {
   /**
    * Subfunction i covers bounds[i] to bounds[i + 1]; the length is Bounds size plus 2.
    */
   private float[] bounds;
   /**
    * One pair for each subfunction, giving the interval its subdomain is mapped onto.
    */
   private float[] encode;

   public void setEncode(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.ENCODE, array);
   }

   public PdfArray getEncode() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.ENCODE);
   }

   public void setBounds(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.BOUNDS, array);
   }

   public PdfArray getBounds() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.BOUNDS);
   }

   public void setFunctions(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.FUNCTIONS, array);
   }

   public PdfArray getFunctions() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.FUNCTIONS);
   }

   protected void load() throws PdfException, IOException {
      int state = flag;
      super.load();
      if (state == 0 && this.range != null) {
         this.count = this.range.length >> 1;
      } else {
         // Items of Functions are cast to CalculatorFunction, so they must already be loaded
         // function objects.
         this.count = ((CalculatorFunction) this.getFunctions().getItem(0)).getCount();
      }

      PdfArray array = this.getBounds();
      // domain start, every bound, domain end
      this.bounds = new float[array.size() + 2];
      this.bounds[0] = this.domain[0];
      int i = 1;
      // a set flag reads the first bound without a bounds check
      boolean skipCheck = state != 0;
      while (true) {
         if (skipCheck || i <= array.size()) {
            this.bounds[i] = ((PdfNumber) array.getItem(i - 1)).floatValue();
         } else {
            this.bounds[i] = this.domain[1];
            array = this.getEncode();
            // A missing Encode entry leaves array null, so this call throws a
            // NullPointerException.
            this.encode = array.toFloatArray();
            if (state == 0) {
               return;
            }
         }

         ++i;
         skipCheck = false;
      }
   }

   /**
    * Slope from subdomain to Encode pair; bounds 0 to 0.5 with Encode [0 1] give 2. A zero-width
    * subdomain divides by zero.
    */
   private float encodeScale(int index) {
      int offset = index + index;
      return (this.encode[offset + 1] - this.encode[offset]) / (this.bounds[index + 1] - this.bounds[index]);
   }

   public float[] evaluate(float[] input) throws PdfException, IOException {
      int state = flag;
      super.evaluate(input);
      float[] output = new float[this.count];
      float x = this.clamp(input[0], this.domain[0], this.domain[1]);
      int i = 0;
      boolean skipCheck = state != 0;
      while (true) {
         // the last subfunction takes whatever the earlier ones do not
         if ((skipCheck || i < this.bounds.length - 2) && !(x < this.bounds[i + 1])) {
            ++i;
            skipCheck = false;
            continue;
         }

         // For x = 0.75 in subdomain 0.5 to 1 with Encode [1 0], the scale is -2 and the argument
         // is 0.25 * -2 + 1 = 0.5.
         float[] argument = new float[]{(x - this.bounds[i]) * this.encodeScale(i) + this.encode[i + i]};
         // The subfunction is fetched from the Functions entry on every call rather than cached
         // during load.
         float[] values = ((CalculatorFunction) this.getFunctions().getItem(i)).evaluate(argument);
         if (state == 0) {
            if (this.range != null) {
               for (int k = 0; k < this.count; k++) {
                  int r = k + k;
                  // The clamp writes into the array the subfunction returned rather than into a
                  // copy.
                  values[k] = this.clamp(values[k], this.range[r], this.range[r + 1]);
               }
            }

            return values;
         }

         ++i;
         skipCheck = false;
      }
   }

   public StitchingFunction() {
   }

   public StitchingFunction(int value) throws PdfException, IOException {
      super(value);
   }
}
