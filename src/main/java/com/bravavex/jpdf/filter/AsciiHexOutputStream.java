package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoding side of the /ASCIIHexDecode filter: writes every byte as two hex
 * digits, in lines of at most LINE_LENGTH characters, and ends the data with '>'.
 */
final class AsciiHexOutputStream extends FilterOutputStream implements FilterConstants, Finishable
{
   private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

   private int lineLength = 0;
   private boolean finished = false;

   public AsciiHexOutputStream(OutputStream output)
   {
      super(output);
   }

   /**
    * Finishes the encoding and closes the stream.
    */
   public void close()
      throws IOException
   {
      // finish runs first so '>' reaches the wrapped stream before it is closed.
      finish();
      super.close();
   }

   /**
    * Writes the end-of-data marker, then finishes the wrapped stream if it is
    * Finishable. Only the first call has an effect.
    */
   public void finish()
      throws IOException
   {
      // A second call, such as close after an explicit finish, writes no second '>'.
      if (finished) return; else finished = true;
      out.write('>');
      out.flush();

      if (out instanceof Finishable)
         ((Finishable)out).finish();
   }

   public void write(int value)
      throws IOException
   {
      // A line break comes before a pair that would pass LINE_LENGTH, so a digit pair is never
      // split across lines.
      if (lineLength + 2 > LINE_LENGTH)
      {
         out.write('\n');
         lineLength = 0;
      }
      // Only the low byte counts: 0xAF and 0x1AF both give "AF".
      out.write(DIGITS[(value >> 4) & 15]);
      out.write(DIGITS[value & 15]);
      lineLength += 2;
   }
}
