package com.bravavex.jpdf.util;

/**
 * Growable int list under another name (the same class as {@link CodeList}).
 */
public class ByteRangeBuilder extends CodeList {

    public ByteRangeBuilder() {
        super();
    }

    /**
     * CodeList raises a capacity below 1 to 1.
     */
    public ByteRangeBuilder(int initialCapacity) {
        super(initialCapacity);
    }
}
