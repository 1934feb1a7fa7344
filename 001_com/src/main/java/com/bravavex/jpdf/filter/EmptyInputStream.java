package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * InputStream always having -1 as end of stream.
 *
 */
public final class EmptyInputStream extends InputStream {
    /**
     * Instance.
     */
    public static final EmptyInputStream INSTANCE = new EmptyInputStream();

    private EmptyInputStream() {
    }

    /**
     * {@inheritDoc}
     */
    public int read() {
        // Reports end of stream on every call, so a single shared instance serves all readers.
        return -1;
    }
}
