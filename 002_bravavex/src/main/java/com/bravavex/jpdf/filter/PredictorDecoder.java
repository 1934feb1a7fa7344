/*
 * Applies the PDF predictor step one byte at a time. It either undoes the predictor on data pulled
 * from a source or applies it before bytes go to a sink. The constructors take Predictor, Columns,
 * Colors and BitsPerComponent from the parameter dictionary, or else from the stream dictionary.
 * reset runs on the first read and falls back to pass-through when the settings are unsupported or
 * too large. Mode 2 keeps the previous pixel's samples in codeTable, while modes 10 to 15 keep the
 * current and previous rows in buffer and treat each row's first byte as its filter type.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.util.Trace;

import java.io.IOException;

final class PredictorDecoder {
   /**
    * Byte supplier used while decoding; decodeCode reads from it the data byte that follows a
    * row's filter type.
    */
   private PredictorSource source;
   /**
    * Output used while encoding; it receives each filter type byte from decodeCode and each result
    * from write.
    */
   private PredictorSink stream;
   /**
    * True when built on a sink, so read subtracts predictions instead of adding them.
    */
   private boolean encoding;
   private boolean eof;
   private boolean started;
   /**
    * Rows held in buffer: 2 for modes 10 to 15, otherwise 0, so no row buffers are made.
    */
   private int height;
   /**
    * Index of the next sample: within the pixel for mode 2, within the row for modes 10 to 15.
    */
   private int position;
   /**
    * Predictor value: 1 passes bytes through unchanged, 2 predicts each sample from the previous
    * pixel, and 10 to 15 use per-row filters.
    */
   private int mode;
   /**
    * Filled from the Colors entry, so it counts samples per pixel.
    */
   private int columns;
   /**
    * Filled from the Columns entry, so it counts pixels per row.
    */
   private int rows;
   private int bitDepth;
   /**
    * Mode 2 only: the previous pixel's sample for each colour component, cleared at the start of
    * every row.
    */
   private int[] codeTable;
   /**
    * Bytes in one row; with 3 colours, 100 pixels and 8 bits this is (3*100*8+7)/8 = 300.
    */
   private int rowBytes;
   /**
    * Bytes per pixel, rounded up; also the zero padding in front of each row buffer, so the first
    * pixel's left neighbour reads as 0.
    */
   private int pixelBytes;
   /**
    * Samples per row, which equals rowBytes for modes 10 to 15 because they require 8 bits.
    */
   private int totalSize;
   /**
    * buffer[0] is the row being processed and buffer[1] the row before it, each led by pixelBytes
    * of padding.
    */
   private byte[][] buffer;
   private int row;
   /**
    * Filter type of the current row, or -1 while the next byte is the row's first.
    */
   private int lastCode;
   private static final int NO_LIMIT = -1;
   /**
    * The two strings passed to Trace.report when paethPredict meets an unknown filter type.
    */
   private static final String[] STRINGS;

   static {
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 98;
            break;
         case 1:
            key = 49;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 125;
            break;
         default:
            key = 8;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      strings[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 98;
            break;
         case 1:
            key = 49;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 125;
            break;
         default:
            key = 8;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      strings[1] = (new String(chars)).intern();
      STRINGS = strings;
   }

   /**
    * Defaults used when the dictionaries omit an entry: no prediction, one colour, one pixel per
    * row and 8 bits.
    */
   private PredictorDecoder(boolean encoding) {
      this.encoding = encoding;
      this.started = false;
      this.mode = 1;
      this.rows = this.columns = 1;
      this.bitDepth = 8;
   }

   public PredictorDecoder(ByteCipherInputStream src) throws PdfException, IOException {
      this(src, null, null);
   }

   /**
    * Decodes bytes pulled from src; the settings are read here but only checked when reset runs on
    * the first read.
    */
   public PredictorDecoder(ByteCipherInputStream src, PdfStream stream, PdfDictionary params) throws PdfException, IOException {
      this(false);
      this.source = src::readByte;
      this.readParams(stream, params);
   }

   public PredictorDecoder(DecryptInputStream src, PdfDictionary2 stream, PdfDictionary2 params) throws PdfException, IOException {
      this(false);
      this.source = src::readByte;
      this.readParams(stream, params);
   }

   public PredictorDecoder(PredictorSink snk) throws PdfException, IOException {
      this(snk, null, null);
   }

   /**
    * Encodes into snk; both the filter type bytes and the filtered data go to this sink.
    */
   public PredictorDecoder(PredictorSink snk, PdfStream stream, PdfDictionary params) throws PdfException, IOException {
      this(true);
      this.stream = snk;
      this.readParams(stream, params);
   }

   public PredictorDecoder(PredictorOutputStream snk, PdfDictionary2 stream, PdfDictionary2 params) throws PdfException, IOException {
      this(true);
      this.stream = snk::writeRaw;
      this.readParams(stream, params);
   }

   /**
    * Each setting is read only when present, otherwise the default stays; when params is null
    * nothing is read, not even from stream.
    */
   private void readParams(PdfDictionary stream, PdfDictionary params) throws PdfException, IOException {
      boolean fastPath = LookaheadInputStream.fastPath;
      PdfObject value = params;
      if (!fastPath) {
         if (value == null) {
            return;
         }

         value = this.getParam(stream, params, PdfKeys.PREDICTOR);
      }

      PdfNumber item = (PdfNumber)value;
      if (!fastPath) {
         if (item != null) {
            this.mode = item.intValue();
         }

         item = (PdfNumber)this.getParam(stream, params, PdfKeys.COLUMNS);
         if (item != null) {
            this.rows = item.intValue();
         }

         item = (PdfNumber)this.getParam(stream, params, PdfKeys.COLORS);
         if (item != null) {
            this.columns = item.intValue();
         }

         item = (PdfNumber)this.getParam(stream, params, PdfKeys.BITS_PER_COMPONENT);
      }

      if (item == null) {
         return;
      }

      this.bitDepth = item.intValue();
   }

   /**
    * Returns the prediction for the current byte under filter lastCode: 0 for type 0, the left
    * byte for 1, the byte above for 2, their floored mean for 3 and the Paeth choice for 4. On the
    * first pixel, left and up-left come from the padding and read as 0.
    */
   private int paethPredict() {
      boolean fastPath = LookaheadInputStream.fastPath;
      int left = this.lastCode;
      if (!fastPath) {
         switch (this.lastCode) {
         default:
            // An unknown type is reported and then falls into case 0, predicting 0.
            Trace.report(STRINGS[1], STRINGS[0]);
         case 0:
            return 0;
         case 1:
            return this.buffer[0][this.position] & 255;
         case 2:
            return this.buffer[1][this.position + this.pixelBytes] & 255;
         case 3:
            return ((this.buffer[0][this.position] & 255) + (this.buffer[1][this.position + this.pixelBytes] & 255)) >> 1;
         case 4:
            // Case 4 leaves the switch and continues into the Paeth computation below.
            left = this.buffer[0][this.position] & 255;
         }
      }

      int up = this.buffer[1][this.position + this.pixelBytes] & 255;
      int upLeft = this.buffer[1][this.position] & 255;
      // Paeth picks the neighbour nearest to left+up-upLeft, preferring left and then up on ties;
      // with left 10, up 20 and upLeft 15 the distances are 5, 5 and 0, so upLeft is returned.
      int estimate = left + up - upLeft;
      int distLeft = Math.abs(estimate - left);
      int distUp = Math.abs(estimate - up);
      int distUpLeft = Math.abs(estimate - upLeft);
      if (!fastPath) {
         if (distLeft <= distUp && distLeft <= distUpLeft) {
            return left;
         }

         return distUp > distUpLeft ? upLeft : up;
      }

      return distLeft > distUp ? upLeft : up;
   }

   /**
    * Checks params first and falls back to the stream dictionary, so an entry in params wins over
    * the same key on the stream.
    */
   private PdfObject getParam(PdfDictionary stream, PdfDictionary params, PdfName2 key) throws PdfException, IOException {
      boolean fastPath = LookaheadInputStream.fastPath;
      PdfObject tmp = null;
      if (!fastPath) {
         if (params != null) {
            tmp = params.get(key);
         }

         if (tmp == null && stream != null) {
            tmp = stream.get(key);
         }
      } else {
         tmp = params;
      }

      return tmp;
   }

   /**
    * Validates the settings and allocates the working state before the first byte is processed.
    */
   private void reset() {
      boolean fastPath = LookaheadInputStream.fastPath;
      if (fastPath || this.rows < 1 || this.columns < 1 || this.bitDepth < 1) {
         this.mode = 1;
      }

      this.height = 0;
      if (fastPath) {
         this.mode = 1;
      } else {
         // Any predictor other than 2 or 10 to 15, or a bit depth that predictor cannot handle,
         // falls back to pass-through.
         switch (this.mode) {
         case 2:
            if (this.bitDepth != 1 && this.bitDepth != 2 && this.bitDepth != 4 && this.bitDepth != 8) {
               this.mode = 1;
            }
            break;
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
            if (this.bitDepth != 8) {
               this.mode = 1;
            } else {
               this.height = 2;
            }
            break;
         default:
            this.mode = 1;
         }
      }

      // Sizes that would overflow an int also fall back to pass-through instead of allocating.
      if (this.mode != 1 && !this.sizesFit()) {
         this.mode = 1;
         this.height = 0;
      }

      this.pixelBytes = (this.columns * this.bitDepth + 7) / 8;
      this.rowBytes = (this.columns * this.rows * this.bitDepth + 7) / 8;
      this.totalSize = this.columns * this.rows;
      this.lastCode = -1;
      // Mode 2 needs one slot per colour component; every other mode gets a one-slot array.
      this.codeTable = new int[this.mode == 2 ? this.columns : 1];

      // with the fast path flag the first entry is cleared before the bounds are checked
      boolean first = fastPath;
      for (int i = 0; first || i < this.codeTable.length; ++i) {
         first = false;
         this.codeTable[i] = 0;
      }

      // with the fast path flag set this never finishes
      do {
         this.buffer = new byte[this.height][];
      } while (fastPath);

      // Each row buffer starts zeroed, so the first row's up and up-left neighbours read as 0.
      for (int k = 0; k < this.height; ++k) {
         this.buffer[k] = new byte[this.rowBytes + this.pixelBytes];

         for (int i = 0; i < this.rowBytes + this.pixelBytes; this.buffer[k][i++] = 0) {
         }
      }

      this.row = 0;
      this.position = 0;
      this.eof = false;
      this.started = true;
   }

   /**
    * Computes in long so that large Columns and Colors values cannot wrap; 70000 pixels times
    * 40000 colours exceeds Integer.MAX_VALUE and returns false.
    */
   private boolean sizesFit() {
      long samples = (long)this.columns * this.rows;
      if (samples > Integer.MAX_VALUE) {
         return false;
      }

      long rowLength = (samples * this.bitDepth + 7) / 8;
      long pixelLength = ((long)this.columns * this.bitDepth + 7) / 8;
      return rowLength + pixelLength <= Integer.MAX_VALUE;
   }

   /**
    * Handles one byte for modes 10 to 15. At the start of a row it settles the row's filter type,
    * then adds (decoding) or subtracts (encoding) the prediction modulo 256. It stores the
    * unfiltered sample in buffer for later predictions.
    */
   private int decodeCode(int value) throws IOException {
      boolean fastPath = LookaheadInputStream.fastPath;
      int tmp = this.lastCode;
      if (!fastPath) {
         if (this.lastCode != -1) {
            tmp = this.paethPredict();
         } else if (this.encoding) {
            if (this.mode >= 15) {
               tmp = 1;
            } else {
               tmp = this.mode - 10;
            }

            this.lastCode = tmp;
            this.stream.write(this.lastCode);
            tmp = this.paethPredict();
         } else {
            // the first byte of each row selects its filter
            if (value > 4) {
               // A type above 4 ends decoding, and every later call returns -1.
               this.eof = true;
               return -1;
            }

            this.lastCode = value;
            // The type byte produces no output, so the first data byte is pulled straight from the
            // source to keep one result per call.
            value = this.source.readByte();
            if (value < 0) {
               this.eof = true;
               return -1;
            }

            tmp = this.paethPredict();
         }
      }

      int b = tmp;
      int result;
      if (fastPath) {
         result = this.encoding ? 1 : 0;
         this.buffer[0][this.position + this.pixelBytes] = (byte)result;
      } else if (this.encoding) {
         result = value - b & 255;
         this.buffer[0][this.position + this.pixelBytes] = (byte)value;
      } else {
         // Example: with filter type 1, left 200 and byte 100, the result is (100 + 200) & 255 =
         // 44.
         result = value + b & 255;
         this.buffer[0][this.position + this.pixelBytes] = (byte)result;
      }

      ++this.position;
      if (fastPath) {
         return this.position;
      }

      // At the end of a row the buffers rotate so the finished row becomes the previous one, and
      // lastCode -1 makes the next byte a filter type.
      if (this.position == this.totalSize) {
         byte[] tmpb = this.buffer[this.height - 1];

         for (int i = this.height - 1; i > 0; --i) {
            this.buffer[i] = this.buffer[i - 1];
         }

         // Only offsets from pixelBytes on are ever written, so the reused buffer's padding still
         // reads as 0.
         this.buffer[0] = tmpb;
         this.position = 0;
         this.lastCode = -1;
      }

      return result;
   }

   /**
    * Processes one byte in the current direction and returns the output byte; a negative value
    * marks the end of input, after which every call returns -1.
    */
   public int read(int value) throws IOException {
      boolean fastPath = LookaheadInputStream.fastPath;
      if (fastPath) {
         return this.started ? 1 : 0;
      }

      if (!this.started) {
         // reset sets started, so it runs on the first call only.
         this.reset();
      }

      if (value < 0) {
         this.eof = true;
      }

      if (this.eof) {
         return -1;
      }

      switch (this.mode) {
      case 1:
         // Pass-through mode returns the byte unchanged.
         return value & 255;
      case 2:
         break;
      default:
         return this.decodeCode(value);
      }

      // For 8-bit mode 2, each byte is one sample, predicted from the same component of the
      // previous pixel.
      if (this.bitDepth == 8) {
         int result;
         if (this.encoding) {
            int tmp = value & 255;
            result = tmp - this.codeTable[this.position] & 255;
            this.codeTable[this.position] = tmp;
         } else {
            result = value + this.codeTable[this.position] & 255;
            this.codeTable[this.position] = result;
         }

         ++this.position;
         // Position wraps after the last component of a pixel; after the last pixel of a row the
         // table is cleared, so the next row's first pixel is predicted from 0.
         if (this.position == this.columns) {
            this.position = 0;
            ++this.row;
            if (this.row == this.rows) {
               this.row = 0;

               for (int i = 0; i < this.columns; this.codeTable[i++] = 0) {
               }
            }
         }

         return result;
      }

      // Samples smaller than a byte are handled from the high bits down; for 4 bits, pow is 15 and
      // msk is 0xF0, then 0x0F. Example decoding one colour: previous 0 and byte 0x35 give samples
      // 3 and 5+3=8, so the result is 0x38.
      int pow = (1 << this.bitDepth) - 1;
      int pnum = 8 - this.bitDepth;
      int msk = pow << pnum;
      int mask = 0;

      while (msk != 0) {
         int sample = (value & msk) >>> pnum;
         if (this.encoding) {
            mask += (sample - this.codeTable[this.position] & pow) << pnum;
            this.codeTable[this.position] = sample;
         } else {
            int decoded = sample + this.codeTable[this.position] & pow;
            mask += decoded << pnum;
            this.codeTable[this.position] = decoded;
         }

         ++this.position;
         if (this.position == this.columns) {
            this.position = 0;
            ++this.row;
            if (this.row == this.rows) {
               this.row = 0;

               for (int i = 0; i < this.columns; this.codeTable[i++] = 0) {
               }

               // A row ends on a byte boundary, so the bits left in this byte are padding and come
               // back as 0.
               return mask;
            }
         }

         msk >>>= this.bitDepth;
         pnum -= this.bitDepth;
      }

      return mask;
   }

   /**
    * Encodes value and sends the result to the sink; for modes 10 to 15, decodeCode may first send
    * the row's filter type.
    */
   public void write(int value) throws IOException {
      this.stream.write(this.read(value));
   }

   public int decodeByte(int value) throws IOException { return read(value); }

   public void decodeToSink(int value) throws IOException { write(value); }

   /** Where a decoding predictor reads the bytes that follow a row's filter byte. */
   private interface PredictorSource {
      /**
       * A negative result is taken as the end of the data.
       */
      int readByte();
   }
}
