/*
 * Decrypts a stream through a Cipher2 that writes plain bytes straight into the output buffer.
 * Construction builds the cipher, then sets its key length from a Length entry, looked up first in
 * the decode parameters and then in the stream dictionary. refillSource asks the cipher to fill
 * the free part of the buffer until it is full or the cipher returns nothing. The read helpers
 * pull raw big-endian values from the lookahead buffer.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.IOException;
import java.io.InputStream;

final class DecryptingInputStream extends LookaheadInputStream
{
    private Cipher2 cipher;
    private static final String errorMessage =
        "".intern();

    public DecryptingInputStream(InputStream input)
        throws IOException, JpdfException
    {
        this (input, null, null);
    }

    protected DecryptingInputStream(InputStream input, int size, int flags,
            PdfStream stream, PdfDictionary decodeParms)
        throws IOException, JpdfException
    {
        super (input, size, flags, 0);
        // This constructor gives the cipher the wrapped input, while the public three-argument
        // constructor gives it this stream itself.
        cipher = new Cipher2 (input);
        this.initDecryption(stream, decodeParms);
    }

    public DecryptingInputStream(InputStream input,
            PdfStream doc, PdfDictionary stream)
        throws IOException, JpdfException
    {
        super (input, 0);
        cipher = new Cipher2 (this);
        this.initDecryption(doc, stream);
    }

    public void refillSource()
    {
        while (count < buffer.length)
        {
            if (eof)
                return;
            if (error != null)
                return;
            // A return of zero counts as end of data; a shorter nonzero return keeps the loop
            // going until the buffer is full.
            int n = cipher.decrypt(buffer, count, buffer.length - count);
            count += n;
            if (n == 0)
            {
                eof = true;
                break;
            }
        }
    }

    // the decode parameters take precedence over the stream dictionary
    private PdfObject resolveEntry(PdfStream doc,
            PdfDictionary decodeParms, PdfName2 pdfName) throws JpdfException, IOException
    {
        PdfObject entry = null;
        if (decodeParms != null)
            entry = decodeParms.get(pdfName);
        if (entry == null) {
            if (doc != null)
                entry = doc.get(pdfName);
        }
        return entry;
    }

    private void initDecryption(PdfStream xrefStream,
            PdfDictionary decodeParms) throws JpdfException, IOException
    {
        // An entry that is not a PdfNumber fails the cast with ClassCastException; with no entry
        // the cipher keeps its own key length.
        PdfNumber number = (PdfNumber) resolveEntry
            (xrefStream, decodeParms, PdfKeys.KEY_LENGTH);
        if (number != null)
            cipher.setKeyLength (number.intValue());
    }

    int readByte()
    {
        if (validBytes <= readPos)
        {
            if (!readAhead ())
            {
                // Running out here is recorded as an error, not as end of data, and an earlier
                // error is kept rather than replaced.
                if (error == null)
                    error = new PdfIoException (errorMessage);
                return -1;
            }
        }

        return readBuffer [readPos++] & 0xff;
    }

    int readUnsignedShort()
    {
        int r;
        // Reads only bytes already buffered and never calls readAhead; with fewer than two left it
        // returns -1 and leaves readPos unchanged. Bytes 0x12 0x34 give 0x1234, which is 4660.
        if (validBytes - readPos >= 2)
        {
            readPos += 2;
            r = ((readBuffer[readPos - 2] & 0xff) << 8)
                + (readBuffer[readPos - 1] & 0xff);
        }
        else
            return -1;

        return r;
    }

    int readUnsigned24()
    {
        int r;
        // Same rule for three bytes: 0x01 0x02 0x03 give 0x010203, which is 66051; results never
        // exceed 0xFFFFFF, so -1 cannot be taken for a value.
        if (validBytes - readPos >= 3)
        {
            readPos += 3;
            r = ((readBuffer[readPos - 3] & 0xff) << 16)
                + ((readBuffer[readPos - 2] & 0xff) << 8)
                + (readBuffer[readPos - 1] & 0xff);
        }
        else
            return -1;

        return r;
    }
}
