package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class RunLengthOutputStream extends FilterOutputStream implements FilterConstants, Finishable
{
   private int[] buffer = new int[ MAX_LITERAL ];
   
   private int runLength;
   private int bufferLength = 0;
   private int lastByte = -1;
   private boolean finished = false;

   public RunLengthOutputStream(OutputStream output)
   {
      super(output);

      this.runLength = 1;
   }

   /**
    * Finishes the encoding and closes the stream.
    */
   public void close()
      throws IOException
   {
      finish();
      super.close();
   }

   /**
    * Writes the pending data and the end-of-data marker, then finishes the
    * wrapped stream if it is Finishable. Only the first call has an effect.
    */
   public void finish() 
      throws IOException
   {
      if (finished) return; else finished = true;
      // a single pending byte belongs to the literal buffer
      if (runLength == 1 && lastByte >= 0)
         buffer[ bufferLength++ ] = lastByte;
      flushRun();
      flushLiteral();
      super.write(128);
      super.flush();
      
      if (out instanceof Finishable)
         ((Finishable)out).finish();
   }

   public void write(int ivalue)
      throws IOException
   {
      int value = ivalue & 255;
      if (lastByte >= 0)
      {
         if (value == lastByte)
         {
            flushLiteral();
            ++runLength;

            if (runLength >= MAX_RUN)
            {
               // the run already holds this byte
               flushRun();
               return;
            }
         }
         else if (runLength > 1)
            flushRun();
         else
         {
            buffer[ bufferLength++ ] = lastByte;

            if (bufferLength >= MAX_LITERAL)
               flushLiteral();
         }
      }
      lastByte = value;
   }

   private void flushLiteral()
      throws IOException
   {
      if (bufferLength > 0)
      {
         super.write(bufferLength - 1);
         for (int b = 0; b < bufferLength; b++)
            super.write((byte)buffer[ b ]);
      }
      bufferLength = 0;
   }

   private void flushRun() throws IOException
   {
      if (runLength > 1)
      {
         super.write(257 - runLength);
         super.write(lastByte);
         lastByte = -1;
      }
      runLength = 1;
   }
}
