package com.bravavex.jpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of a document read in full from an input stream (a {@link ChunkedByteSource}).
 */
public class DocumentSource extends ChunkedByteSource {
    public DocumentSource(InputStream input) throws IOException {
        // The stream goes to ChunkedByteSource; any IOException it raises comes out of this
        // constructor.
        super(input);
    }
}
