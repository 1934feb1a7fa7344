package com.bravavex.jpdf.util;

/**
 * Memory-sensitive cache under the name the second part uses (the same class
 * as {@link IconStore}).
 */
public class CMapCache extends IconStore {

    public CMapCache() {
        super();
    }

    /**
     * The capacity only presizes the key map; values stay softly held.
     */
    public CMapCache(int initialCapacity) {
        super(initialCapacity);
    }
}
