package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.f.encoding.CMapEncoding;
import com.bravavex.jpdf.f.encoding.Encoding;

import java.io.IOException;
import java.io.InputStream;

/**
 * A CMap stream referred to by a font (the font's own code-to-text map): its content, parsed
 * as a CMap, is the font's encoding object (FontBase.getEncodingObject()).
 */
public class PdfEncodingRef extends PdfBufferStream {

    private Encoding encoding;

    public PdfEncodingRef() {
    }

    public PdfEncodingRef(PdfBufferStream stream) {
        super(stream);
    }

    /** The encoding read from the CMap of this stream (parsed once). */
    public synchronized Encoding getEncoding() throws PdfException, IOException {
        // Synchronized so concurrent callers parse the CMap at most once. If parsing throws, the
        // field stays null and the next call parses again.
        if (encoding == null) {
            InputStream in = getInputStream();
            try {
                encoding = CMapEncoding.fromStream(in);
            } finally {
                in.close();
            }
        }
        return encoding;
    }
}
