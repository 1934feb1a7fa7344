package com.bravavex.jpdf.font;

/**
 * Lookup table mapping character codes to values.
 */
public interface CodeLookup {
    /**
     * Look up a character code.
     * @param code The character code.
     * @return The corresponding value or the default value if not found.
     */
    public int lookup(int code);
}
