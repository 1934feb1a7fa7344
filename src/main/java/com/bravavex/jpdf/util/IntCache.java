package com.bravavex.jpdf.util;

/**
 * Int-keyed hash map under another name (the same class as
 * {@link IntObjectMap}).
 */
public class IntCache extends IntObjectMap {

    public IntCache() {
        super();
    }

    /**
     * IntObjectMap rounds the capacity up to a power of two.
     */
    public IntCache(int initialCapacity) {
        super(initialCapacity);
    }
}
