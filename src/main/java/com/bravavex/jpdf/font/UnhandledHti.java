package com.bravavex.jpdf.font;

/**
 * Process-wide mode switch read by the font parsers; 0 (the only value the code sets) leaves
 * them in their normal mode.
 */
public final class UnhandledHti {

    /**
     * Public and mutable; a change affects every parser in the process at once.
     */
    public static int mode = 0;

    private UnhandledHti() {
    }
}
