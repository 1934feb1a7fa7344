package com.bravavex.jpdf.util;

/**
 * Int-keyed hash map under another name (the same class as
 * {@link IntObjectMap}).
 */
public class IntHashMap extends IntObjectMap {

    public IntHashMap() {
        super();
    }

    /**
     * The table holds at least twice this many slots, and never fewer than 16.
     */
    public IntHashMap(int initialCapacity) {
        super(initialCapacity);
    }
}
