package com.bravavex.jpdf.filter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * An input stream reading the characters of a string as UTF-8 bytes (the
 * default encoding of XML text).
 */
public class StringInputStream extends ByteArrayInputStream {

    public StringInputStream(String text) {
        // The whole text is encoded at once; a null text throws NullPointerException.
        super(text.getBytes(StandardCharsets.UTF_8));
    }
}
