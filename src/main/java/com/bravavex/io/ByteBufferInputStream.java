package com.bravavex.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream over a byte buffer, under the name the second part uses (the same class as
 * {@link BufferInputStream}).
 */
public class ByteBufferInputStream extends BufferInputStream {

    public ByteBufferInputStream(ByteArrayBuilder buffer) {
        super(buffer);
    }

    public ByteBufferInputStream(byte[] bytes) {
        super(bytes);
    }

    /**
     * Only this constructor declares IOException, since reading the given stream can fail.
     */
    public ByteBufferInputStream(InputStream in) throws IOException {
        super(in);
    }

    public ByteBufferInputStream(ByteArrayBuilder buffer, int offset, int limit) {
        super(buffer, offset, limit);
    }
}
