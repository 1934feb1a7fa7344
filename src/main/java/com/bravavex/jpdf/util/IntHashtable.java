package com.bravavex.jpdf.util;

/**
 * Int-keyed hash map under another name (the same class as
 * {@link IntObjectMap}).
 */
public class IntHashtable extends IntObjectMap {

    public IntHashtable() {
        super();
    }

    /**
     * Presizes the table so that this many keys fit before a rehash.
     */
    public IntHashtable(int initialCapacity) {
        super(initialCapacity);
    }
}
