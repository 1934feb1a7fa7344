package com.bravavex.io;

/**
 * Codes of glyph names missing from the glyph name table, under the name the
 * second part uses (the same class as {@link ColorArrays}).
 */
public class NameCodes extends ColorArrays {

    /**
     * Protected, so only subclasses create instances.
     */
    protected NameCodes() {
    }
}
