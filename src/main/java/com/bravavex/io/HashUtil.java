package com.bravavex.io;

/**
 * Content hashes, under the name the second part uses (the same class as
 * {@link ColorArrays}).
 */
public class HashUtil extends ColorArrays {

    /**
     * Protected, so only subclasses create instances.
     */
    protected HashUtil() {
    }
}
