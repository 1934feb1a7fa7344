package com.bravavex.jpdf.util;

/**
 * Hash map from int keys to objects, without boxing the keys.
 * {@link IntCache}, {@link IntHashtable} and {@link IntHashMap} are the same
 * class under other names.
 */
public class IntObjectMap {

    private int[] keys;
    private Object[] values;
    private boolean[] used;
    private int count;

    public IntObjectMap() {
        this(16);
    }

    public IntObjectMap(int initialCapacity) {
        // A power of two of at least 16 and at least twice the capacity asked for: 20 gives 64.
        int capacity = 16;
        while (capacity < initialCapacity * 2) {
            capacity <<= 1;
        }
        keys = new int[capacity];
        values = new Object[capacity];
        used = new boolean[capacity];
    }

    private int slot(int key) {
        int mask = keys.length - 1;
        // Multiply, unsigned shift and mask give the start slot; the mask needs a power-of-two
        // table length.
        int i = (key * 0x9E3779B9 >>> 7) & mask;
        // Linear probing stops at the key's slot or the first free one; it always ends because the
        // table stays at most half full.
        while (used[i] && keys[i] != key) {
            i = (i + 1) & mask;
        }
        return i;
    }

    /** The value stored for the key, or null. */
    public synchronized Object get(int key) {
        int i = slot(key);
        return used[i] ? values[i] : null;
    }

    /** Stores the value for the key and returns the value it replaces, or null. */
    public synchronized Object put(int key, Object value) {
        int i = slot(key);
        if (used[i]) {
            Object old = values[i];
            values[i] = value;
            return old;
        }
        used[i] = true;
        keys[i] = key;
        values[i] = value;
        // Grows once more than half the slots are used, e.g. at the 9th key of a 16-slot table.
        if (++count * 2 > keys.length) {
            rehash();
        }
        return null;
    }

    private void rehash() {
        int[] oldKeys = keys;
        Object[] oldValues = values;
        boolean[] oldUsed = used;
        keys = new int[oldKeys.length * 2];
        values = new Object[oldKeys.length * 2];
        used = new boolean[oldKeys.length * 2];
        // Every old key is placed again, because slots depend on the table length.
        for (int j = 0; j < oldKeys.length; j++) {
            if (oldUsed[j]) {
                int i = slot(oldKeys[j]);
                used[i] = true;
                keys[i] = oldKeys[j];
                values[i] = oldValues[j];
            }
        }
    }
}
