/*
 * Implements a PDF sampled function. load reads Size, Encode, Decode and BitsPerSample, checks
 * that the sample table fits in an int array, and reads count samples for each grid point with a
 * BitReaderStream. evaluate maps each input from its domain through its Encode pair to a sample
 * index clamped to the Size range. It sums these indices using strides made from the earlier Size
 * entries, interpolates linearly between the samples at the floor and ceiling of that combined
 * position, and maps the result from 0 to maxSample through Decode before clamping it to Range.
 */
package com.bravavex.jpdf.model.shading;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.BitReaderStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;

public final class SampledFunction extends CalculatorFunction {
   /**
    * Pairs for each input that map the domain onto sample indices; the default for input i is 0 to
    * Size[i] - 1.
    */
   private float[] encode;
   /**
    * Min and max pairs for each output used to scale raw samples; without a Decode entry this is
    * the same array object as range.
    */
   private float[] decode;
   /**
    * Number of samples along each input dimension.
    */
   private int[] size;
   /**
    * Flat table of count values per grid point, laid out so the first input varies fastest,
    * matching the stride of 1 that evaluate starts with.
    */
   private int[] samples;
   /**
    * Largest raw sample value, 2^bits - 1; 8 bits give 255.
    */
   private int maxSample;
   private static final String[] messages;

   protected void load() throws PdfException, IOException {
      int state = flag;
      super.load();
      if (state == 0) {
         if (this.range == null) {
            // Range is required because it sets the output count and the default Decode.
            throw new PdfException(messages[0]);
         }

         this.count = this.range.length / 2;
      }

      PdfArray sizeArray = this.getSize();
      // There is one Size entry per input; the number of entries is not checked against the domain
      // length.
      this.size = new int[sizeArray.size()];
      // a set flag reads the first entry without a bounds check
      boolean skipCheck = state != 0;
      for (int i = 0; skipCheck || i < sizeArray.size(); i++) {
         this.size[i] = ((PdfNumber) sizeArray.getItem(i)).intValue();
         skipCheck = false;
      }

      PdfArray encodeArray;
      int encodeLength;
      // repeats for as long as the flag is set
      do {
         encodeArray = this.getEncode();
         encodeLength = this.size.length * 2;
         this.encode = new float[encodeLength];
      } while (state != 0);

      if (encodeArray != null) {
         for (int i = 0; i < encodeLength; i++) {
            this.encode[i] = ((PdfNumber) encodeArray.getItem(i)).floatValue();
         }
      } else {
         // default: each input covers the whole sample index range
         encodeLength >>= 1;
         for (int i = 0; i < encodeLength; i++) {
            // For Size [4 3] this gives encode [0 3 0 2].
            this.encode[i + i] = 0.0F;
            this.encode[i + i + 1] = (float) (this.size[i] - 1);
         }
      }

      PdfArray decodeArray = this.getDecode();
      // The Decode length is taken from Range, so a shorter Decode array fails when it is read.
      int decodeLength = this.range.length;
      if (decodeArray == null) {
         this.decode = this.range;
      } else {
         this.decode = new float[decodeLength];
         for (int i = 0; i < decodeLength; i++) {
            this.decode[i] = ((PdfNumber) decodeArray.getItem(i)).floatValue();
         }
      }

      int bits = this.getBitsPerSample();
      if (bits > 32) {
         throw new PdfException(messages[1]);
      }

      this.maxSample = (1 << bits) - 1;
      // The product is kept in a long so that overflow is caught before the allocation. Size [256
      // 256] with 3 outputs gives 196608 entries.
      long total = 1L;
      for (int i = 0; i < this.size.length; i++) {
         // A zero or negative dimension would make an empty table, so it is rejected.
         if (this.size[i] < 1) {
            throw new PdfException("Invalid sample table size");
         }

         total *= this.size[i];
         if (total > Integer.MAX_VALUE) {
            throw new PdfException("Invalid sample table size");
         }
      }

      total *= this.count;
      if (total > Integer.MAX_VALUE) {
         throw new PdfException("Invalid sample table size");
      }

      this.samples = new int[(int) total];
      BitReaderStream reader = new BitReaderStream(this.getStream());
      // Samples are read in sequence, each one bits wide, filling the table in its flat order.
      for (int i = 0; i < total; i++) {
         this.samples[i] = (int) reader.readBits(bits);
      }

      reader.close();
      // A nonzero PdfConfig.mode makes load store state plus one back into flag, which later load
      // and evaluate calls read.
      if (PdfConfig.mode != 0) {
         ++state;
         flag = state;
      }
   }

   public float[] evaluate(float[] input) throws PdfException, IOException {
      int state = flag;
      super.evaluate(input);
      float position = 0.0F;
      int stride = 1;
      int i = 0;
      // a set flag maps the first input without a bounds check
      boolean skipCheck = state != 0;
      while (true) {
         int domainIndex;
         if (!skipCheck && i >= input.length) {
            // At a whole-number position, low and high are equal and the interpolation returns
            // that sample exactly.
            int low = (int) Math.floor(position);
            int high = (int) Math.ceil(position);
            float[] output = new float[this.count];
            if (state == 0) {
               for (int k = 0; k < this.count; k++) {
                  // Output k of grid point p sits at index p * count + k.
                  float sample = this.samples[low * this.count + k] + (position - low) * ((float) this.samples[high * this.count + k] - this.samples[low * this.count + k]);
                  int r = k + k;
                  output[k] = this.clamp(this.mapRange(sample, 0.0F, (float) this.maxSample, this.decode[r], this.decode[r + 1]), this.range[r], this.range[r + 1]);
               }

               return output;
            }

            domainIndex = low;
         } else {
            domainIndex = i + i;
         }

         float min = this.domain[domainIndex];
         float max = this.domain[domainIndex + 1];
         // Each input is clamped to its domain, mapped into its Encode pair, clamped to 0 through
         // Size[i] - 1 and scaled by its stride. For Size [4 3] with indices 2 and 1 the position
         // is 2 + 4 * 1 = 6.
         position += (float) stride * this.clamp(this.mapRange(this.clamp(input[i], min, max), min, max, this.encode[domainIndex], this.encode[domainIndex + 1]), 0.0F, (float) (this.size[i] - 1));
         stride *= this.size[i];
         ++i;
         skipCheck = false;
      }
   }

   public int getBitsPerSample() throws PdfException, IOException {
      return ((PdfNumber) this.getEntry(PdfNames.BITS_PER_SAMPLE)).intValue();
   }

   public PdfArray getEncode() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.ENCODE);
   }

   public PdfArray getDecode() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.DECODE);
   }

   public PdfArray getSize() throws PdfException, IOException {
      return (PdfArray) this.getEntry(PdfNames.SIZE);
   }

   private float mapRange(float value, float fromMin, float fromMax, float toMin, float toMax) {
      // This is linear interpolation between the two intervals. A zero-width source interval
      // divides by zero, which in float arithmetic gives infinity or NaN rather than an exception.
      return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
   }

   public void setSize(int value) throws PdfException, IOException {
      this.setEntry(PdfNames.SIZE, new PdfNumber(value));
   }

   public void setEncode(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.ENCODE, array);
   }

   public void setDecode(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.DECODE, array);
   }

   /**
    * Stores Size in the array form that load reads through getSize.
    */
   public void setSizeArray(PdfArray array) throws PdfException, IOException {
      this.setEntry(PdfNames.SIZE, array);
   }

   private static void unscramble(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 81;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 127;
            break;
         case 3:
            key = 112;
            break;
         default:
            key = 28;
            break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }
   }

   static {
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      unscramble(chars);
      strings[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      unscramble(chars);
      strings[1] = (new String(chars)).intern();
      messages = strings;
   }
}
