/*
 * Decodes a stream one byte at a time: each raw byte taken from the lookahead buffer goes through
 * a PredictorDecoder, and the byte it returns is stored in the output buffer. refillSource repeats
 * this until the buffer is full, the source ends or a decoder failure is recorded. readByte hands
 * out undecoded source bytes and flags end of data when none remain.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.IOException;
import java.io.InputStream;

public final class ByteCipherInputStream extends LookaheadInputStream
{
    private PredictorDecoder decryptor;
    private static final String errorMessage =
        "".intern();

    public ByteCipherInputStream(InputStream input)
        throws JpdfException, IOException
    {
        this (input, null, null);
    }

    public ByteCipherInputStream(InputStream input,
            PdfStream doc, PdfDictionary parms)
        throws JpdfException, IOException
    {
        super (input, 1);
        decryptor = new PredictorDecoder (this, doc, parms);
    }

    protected ByteCipherInputStream(ByteCipherInputStream input,
            int size, int flags, PdfStream doc, PdfDictionary parms)
        throws JpdfException, IOException
    {
        super (input, size, flags, 1);
        decryptor = new PredictorDecoder (input, doc, parms);
    }

    public void refillSource()
    {
        // Runs while at least one slot is free, since each pass stores exactly one decoded byte.
        while (count <= buffer.length - 1)
        {
            if (eof)
                return;
            if (error != null)
                return;

            int c;
            if (validBytes > readPos)
                c = readBuffer [readPos++] & 0xff;
            else
            {
                // The lookahead buffer is used up; when readAhead cannot supply more, end of data
                // is flagged and the loop stops with whatever was decoded so far.
                if (!readAhead())
                {
                    eof = true;
                    return;
                }
                c = readBuffer [readPos++] & 0xff;
            }
            try
            {
                buffer [count++] = (byte)decryptor.read(c);
            }
            catch (IOException e)
            {
                // The failure is kept in error rather than thrown, so the next pass of the loop
                // stops on the error check.
                error = new PdfIoException (errorMessage + e.getMessage());
            }
        }
    }

    int readByte()
    {
        int r;
        if (validBytes > readPos)
            r = readBuffer[readPos++] & 0xff;
        else if (readAhead())
            r = readBuffer[readPos++] & 0xff;
        else
        {
            eof = true;
            r = -1;
        }
        return r;
    }
}
