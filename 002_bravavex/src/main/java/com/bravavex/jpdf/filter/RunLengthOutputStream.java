/*
 * Compresses bytes into the run-length format read by the PDF RunLengthDecode filter. write keeps
 * the latest byte pending in lastByte with repeatCount copies; repeats become a two-byte run
 * record through flushRun, while differing bytes move into a 128-slot literal buffer drained by
 * flushLiterals. finish pushes out any pending byte, run and literals, writes the end-of-data code
 * 128, flushes, and finishes the wrapped stream when it is Finishable. For input A A B the output
 * is 255 'A', 0 'B', 128.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class RunLengthOutputStream extends FilterOutputStream implements
        Filter, Finishable
{
    /**
     * Literal bytes not yet written; at most 128, the largest count one literal record can hold.
     */
    private int[] buffer = new int[128];
    private int bufferLength;
    /**
     * -1 means no byte is pending.
     */
    private int lastByte;
    /**
     * Copies of lastByte seen so far; 1 means a single byte, not yet a run.
     */
    private int repeatCount;
    private boolean finished;

    public RunLengthOutputStream(OutputStream out)
    {
        super(out);
        finished = false;
        bufferLength = 0;
        lastByte = -1;
        repeatCount = 1;
    }

    public void close() throws IOException
    {
        finish();
        super.close();
    }

    public void finish() throws IOException
    {
        final boolean fastPath = LookaheadInputStream.fastPath;
        // The finished flag makes repeated finish or close calls return without writing a second
        // end code.
        boolean flag = finished;
        if (!fastPath) {
            if (flag) {
                return;
            }
            finished = true;
            // a single pending byte goes out as a literal
            if (repeatCount == 1 && lastByte >= 0) {
                buffer[bufferLength++] = lastByte;
                lastByte = -1;
            }
            flushRun();
            flushLiterals();
            super.write(128);
            flush();
            if (fastPath) {
                (( Finishable ) this.out).finish();
                return;
            }
            flag = this.out instanceof Finishable;
        }
        if (flag)
        {
            (( Finishable ) this.out).finish();
        }
    }

    public void write(int b) throws IOException
    {
        final boolean fastPath = LookaheadInputStream.fastPath;
        b = b & 255;

        if (!fastPath && (lastByte >= 0)) {
            if (!fastPath && (b == lastByte)) {
                // Literals collected before the run go out first, so the output keeps input order.
                flushLiterals();
                repeatCount++;

                if (fastPath) {
                    lastByte = b;
                    return;
                }
                // One run record holds at most 128 copies, so the run is written as soon as it
                // reaches that length.
                if (repeatCount < 128) {
                    lastByte = b;
                    return;
                }
                flushRun();

                if (fastPath) {
                    lastByte = b;
                    return;
                }
                // the flushed run already holds this byte
                return;
            } else {
                if (!fastPath && (repeatCount > 1)) {
                    // The run ends here; the new byte becomes pending and starts its own count.
                    flushRun();
                    if (!fastPath) {
                        lastByte = b;
                        return;
                    }
                }

                // A single pending byte that differs from b becomes a literal.
                buffer[bufferLength++] = lastByte;
                if (fastPath) {
                    lastByte = b;
                    return;
                }
                if (bufferLength >= 128)
                {
                    flushLiterals();
                }
            }
        }
        lastByte = b;
    }

    private void flushLiterals() throws IOException
    {
        final boolean fastPath = LookaheadInputStream.fastPath;

        if (!fastPath && (bufferLength > 0)) {
            // The length byte is count minus one, 0..127.
            super.write(bufferLength - 1);
            for (int i = 0; !fastPath && (i < bufferLength); ++i)
            {
                super.write( ( byte ) buffer [ i ]);
            }
        }

        if (fastPath) {
            bufferLength = 0;
            return;
        }
        bufferLength = 0;
    }

    private void flushRun() throws IOException
    {
        final boolean fastPath = LookaheadInputStream.fastPath;
        if (!fastPath && (repeatCount > 1)) {
            // 257 - n maps counts 2..128 to 255..129; three copies give 254.
            super.write(257 - repeatCount);
            super.write(lastByte);
            lastByte = -1;
            if (fastPath) {
                repeatCount = 1;
                return;
            }
            repeatCount = 1;
            return;
        }

        // With no run pending, only the count is reset and lastByte stays pending.
        repeatCount = 1;
    }
}
