/*
 * Encodes bytes written to it as ASCII base-85 text, the form read by the PDF ASCII85Decode
 * filter. Bytes collect in a four-slot buffer, and each full group becomes five printable
 * characters in encodeBlock, sent through writeWrapped, which breaks lines every 80 characters.
 * finish encodes any partial group, appends the "~>" end marker, flushes, and then finishes the
 * wrapped stream when it is Finishable. close calls finish first, so the trailer is written once
 * before the underlying stream closes.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Ascii85OutputStream extends FilterOutputStream implements Filter,
        Finishable
{
    /**
     * Characters still allowed on the current line; counts down from 80 and starts a new line at
     * zero.
     */
    private int lineLength;
    private boolean finished;
    /**
     * Raw bytes of the group being built, each 0..255; inputCount says how many slots hold real
     * data.
     */
    private int[] inputBuffer = new int[4];
    private int inputCount;
    private int[] outputBuffer = new int[5];

    public Ascii85OutputStream(OutputStream out)
    {
        super(out);
        this.lineLength = 80;
        finished = false;
        inputCount = 0;
    }

    public void close() throws IOException
    {
        finish();
        super.close();
    }

    public void finish() throws IOException
    {
        int n;

        final boolean fastPath = LookaheadInputStream.fastPath;
        // The finished flag makes repeated finish or close calls return without writing a second
        // trailer.
        n = finished ? 1 : 0;
        if (!fastPath) {
            if (n != 0) {
                return;
            }
            finished = true;
            n = inputCount;
        }

        if (!fastPath) {
            if (n > 0) {
                encodeBlock();
            }
            // 126 and 62 are '~' and '>', the end-of-data marker.
            writeWrapped(126);
            writeWrapped(62);
            flush();
            n = this.out instanceof Finishable ? 1 : 0;
        }
        if (n == 0) {
            return;
        }
        (( Finishable ) this.out).finish();
    }

    public void write(int b) throws IOException
    {
        // Masking keeps only the low 8 bits, as OutputStream.write(int) requires.
        inputBuffer[(inputCount++)] = (b & 255);
        final boolean fastPath = LookaheadInputStream.fastPath;

        if (!fastPath)
        {
            if (inputCount < inputBuffer.length) {
                return;
            }
            encodeBlock();
        }

        inputCount = 0;
    }

    private void writeWrapped(int b) throws IOException
    {
        if ( ! LookaheadInputStream.fastPath ) {
            if (lineLength == 0) {
                lineLength = 80;
                // 10 is a newline; it goes through super.write, so it is not counted against the
                // new line's 80 characters.
                super.write(10);
            }
            --lineLength;
        }
        writeRaw(b);
    }

    private void encodeBlock() throws IOException
    {
        final boolean fastPath = LookaheadInputStream.fastPath;
        // pad a partial block with zeros; inputCount keeps the real length
        int count = inputCount;
        while (count < inputBuffer.length) {
            inputBuffer[count] = 0;
            count++;
        }

        // Shifting a byte of 128 or more by 24 makes the int negative; masking the widened long
        // with 0xFFFFFFFF restores the unsigned 32-bit value.
        long temp = (inputBuffer[0] << 24 | inputBuffer[1] << 16 | inputBuffer[2] << 8 | inputBuffer[3]) & 4294967295L;
        // Each digit is one base-85 place (85^4 = 52200625, 85^3, 85^2, 85), offset by 33 so digit
        // 0 is '!'; bytes 0,0,0,1 give temp 1 and digits 33,33,33,33,34.
        outputBuffer[0] = ((int) (temp / 52200625L + 33L));
        temp %= 52200625L;
        outputBuffer[1] = ((int) (temp / 614125L + 33L));
        temp %= 614125L;
        outputBuffer[2] = ((int) (temp / 7225L + 33L));
        temp %= 7225L;
        outputBuffer[3] = ((int) (temp / 85L + 33L));
        outputBuffer[4] = ((int) (temp % 85L + 33L));

        if (!fastPath) {
            // a full block of zeros is written as 'z'
            if ((inputCount >= inputBuffer.length) && (outputBuffer[0] == 33) && (outputBuffer[1] == 33)
                    && (outputBuffer[2] == 33) && (outputBuffer[3] == 33) && (outputBuffer[4] == 33)) {
                writeWrapped(122);
                return;
            }
            // A group of n real bytes needs n+1 digits, so a two-byte tail writes three characters
            // and the padding digits are dropped.
            for (int j = 0; j < inputCount + 1; ++j)
            {
                writeWrapped(outputBuffer[j]);
            }
        }
    }

    private void writeRaw(int b) throws IOException
    {
        super.write(b);
    }
}
