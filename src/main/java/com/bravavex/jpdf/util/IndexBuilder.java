package com.bravavex.jpdf.util;

/**
 * Growable int list under another name (the same class as {@link CodeList}).
 */
public class IndexBuilder extends CodeList {

    public IndexBuilder() {
        super();
    }

    /**
     * Same capacity rule as CodeList: values below 1 become 1.
     */
    public IndexBuilder(int initialCapacity) {
        super(initialCapacity);
    }
}
