/*
 * Decodes run-length data into the output buffer. A code byte below 128 is followed by code + 1
 * literal bytes. A code above 128 is followed by one byte, written 257 - code times, and 128 ends
 * the data. Running out of input partway is recorded as an error, with separate messages for a
 * missing code byte, a missing repeat byte and a truncated literal run.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class RunLengthInputStream extends LookaheadInputStream
{
    private static final int EOD_MARKER = 128;
    private static final String [] errorMessages = new String [] {
        "".intern(),
        "".intern(),
        "".intern()};

    protected RunLengthInputStream(InputStream input)
    {
        super (input, EOD_MARKER);
    }

    protected RunLengthInputStream(InputStream input, int size, int flags)
    {
        super (input, size, flags, EOD_MARKER);
    }

    public void refillSource()
    {
        // Keeps room for 128 bytes, the most one code can produce: code 127 copies 128 literals,
        // and code 129 repeats a byte 128 times.
        while (count <= buffer.length - EOD_MARKER)
        {
            if (eof)
                return;
            if (error != null)
                return;

            int code, c;
            if (validBytes > readPos)
                code = readBuffer [readPos++] & 0xff;
            else
            {
                if (!readAhead())
                {
                    // The source ended without the end-of-data code, so the data counts as
                    // truncated.
                    error = new PdfIoException (errorMessages [2]);

                    return;
                }
                code = readBuffer [readPos++] & 0xff;
            }

            if (code == EOD_MARKER)
            {
                eof = true;
                return;
            }

            if (code > EOD_MARKER)
            {
                // the next byte is repeated 257 - code times
                int repeat = 256 - code;
                if (validBytes > readPos)
                    c = readBuffer [readPos++] & 0xff;
                else
                {
                    if (!readAhead())
                    {
                        error = new PdfIoException (errorMessages [1]);

                        return;
                    }
                    c = readBuffer [readPos++] & 0xff;
                }

                // repeat counts down through 0, so the body writes repeat + 1 bytes; code 254
                // gives repeat 2 and writes the byte 3 times.
                do
                {
                    if (repeat-- >= 0)
                        buffer [count++] = (byte)c;
                }
                while (repeat >= 0);
            }
            else
            {
                // the next code + 1 bytes are copied as they are
                do
                {
                    // code counts down the same way, so code 2 copies 3 bytes.
                    if (code-- >= 0)
                    {
                        if (validBytes > readPos)
                            c = readBuffer [readPos++] & 0xff;
                        else
                        {
                            if (!readAhead())
                            {
                                error = new PdfIoException (errorMessages [0]);

                                return;
                            }
                            c = readBuffer [readPos++] & 0xff;
                        }

                        buffer [count++] = (byte)c;
                    }
                }
                while (code >= 0 );
            }
        }
    }
}
