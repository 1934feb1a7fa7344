package com.bravavex.io;

/**
 * The byte/ASCII helpers under the name the first part uses (the same class
 * as {@link AsciiCodec}).
 */
public class ByteFormatter extends AsciiCodec {

    /**
     * Protected, like the base, so the class is used through its static members.
     */
    protected ByteFormatter() {
    }
}
