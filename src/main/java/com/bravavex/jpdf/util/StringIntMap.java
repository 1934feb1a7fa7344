package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * Map from keys (names, references) to int values.  {@link #get} returns 0
 * for an absent key and sets {@link #found} to tell the two apart.
 * {@link ObjectRegistry} is the same class under the second part's name.
 */
public class StringIntMap {

    /** Whether the last {@link #get} found its key. */
    public boolean found;

    private final HashMap entries;

    public StringIntMap() {
        entries = new HashMap();
    }

    public StringIntMap(int initialCapacity) {
        entries = new HashMap(initialCapacity);
    }

    public int get(Object key) {
        Integer value = (Integer) entries.get(key);
        // Set on every get, so read found right after the call; the next get overwrites it.
        found = value != null;
        // A missing key and a stored 0 both return 0; only found tells them apart.
        return found ? value.intValue() : 0;
    }

    public void put(Object key, int value) {
        entries.put(key, Integer.valueOf(value));
    }

    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }
}
