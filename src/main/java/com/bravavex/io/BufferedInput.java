package com.bravavex.io;

import java.io.InputStream;

/**
 * Buffered input stream with mark/reset, under the name the second part uses
 * (the same class as {@link ReadAheadInputStream}).
 */
public class BufferedInput extends ReadAheadInputStream {

    public BufferedInput(InputStream in) {
        // Adds nothing; both constructors pass straight to ReadAheadInputStream.
        super(in);
    }

    public BufferedInput(InputStream in, int size) {
        super(in, size);
    }
}
