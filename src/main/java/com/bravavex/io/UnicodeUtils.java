package com.bravavex.io;

/**
 * Byte/text conversion under the name the second part's stream helpers use
 * (the same class as {@link AsciiCodec}).
 */
public class UnicodeUtils extends AsciiCodec {

    /**
     * Protected, so only subclasses create instances.
     */
    protected UnicodeUtils() {
    }
}
