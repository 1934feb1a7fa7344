package com.bravavex.jpdf.objects.filter;

import com.bravavex.jpdf.JpdfException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The decoded content of a stream object, read once from the stream's decoded input and kept
 * (objects.PdfStream2 caches it).
 */
public class PdfDecodedStream {

    private final byte[] data;

    public PdfDecodedStream(byte[] data) {
        // A null array becomes an empty one, so data is never null.
        this.data = data == null ? new byte[0] : data;
    }

    /** Reads the whole (already decoded) input into a new content object; does not close it. */
    public static PdfDecodedStream read(InputStream in) throws JpdfException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // For a non-empty buffer, read returns -1 only at the end of input, so the loop reads the
        // whole input.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new PdfDecodedStream(out.toByteArray());
    }
}
