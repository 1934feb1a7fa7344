/*
 * Reads a byte stream as a sequence of bit fields of a chosen width. readBits shifts bytes from
 * the lookahead buffer into a 64-bit accumulator, most significant bit first, and returns the top
 * unread bits; bitCount says how many low bits of bitBuffer are still unread. refillSource does
 * nothing and marking is not supported, so data comes out only through readBits.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

public final class LzwInputStream extends LookaheadInputStream
{
    private int bitCount = 0;
    private long bitBuffer = 0L;
    private static final String errorMessage =
        "".intern();

    public LzwInputStream(InputStream input)
    {
        this (input, 2048, 0);
    }

    protected LzwInputStream(InputStream input, int bufferSize, int flags)
    {
        super (input, bufferSize, 0, 0);
    }

    public int available()
    {
        // Reports unread bits, not bytes.
        return bitCount;
    }

    public void refillSource()
    {
    }

    public void mark(int limit)
    {
        markPos = -1;
    }

    public boolean markSupported()
    {
        return false;
    }

    public long readBits(int numBits) throws IOException
    {
        if (error != null)
            throw error;
        if (eof)
            return -1;
        if (numBits == 0)
        {
            // A zero width discards every bit still buffered.
            bitCount = 0;
            return 0;
        }

        // fill the bit buffer a byte at a time until enough bits are present
        while (bitCount < numBits)
        {
            if (validBytes <= readPos && !readAhead())
                break;
            int byteValue = readBuffer[readPos++] & 0xFF;
            bitBuffer = (bitBuffer << 8) + byteValue;
            bitCount += 8;
        }

        if (bitCount < numBits)
        {
            // With too few bits left, the shorter remainder is returned now and the stored error
            // is thrown on the next call.
            error = new PdfIoException (errorMessage);
            numBits = bitCount;
            eof = true;
        }

        if (bitCount == 0)
        {
            eof = true;
            return -1;
        }

        // With 0xAB buffered as 8 bits, readBits(12) adds 0xCD to make 0xABCD with 16 bits,
        // returns 0xABC and leaves 0xD; consumed bits stay in bitBuffer above bitCount, and the
        // mask hides them.
        long mask = (1L << numBits) - 1;

        bitCount -= numBits;
        return (bitBuffer >> bitCount) & mask;
    }
}
