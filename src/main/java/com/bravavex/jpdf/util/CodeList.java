package com.bravavex.jpdf.util;

/**
 * Growable list of int values (glyph codes, code byte lengths).
 * {@link IndexBuilder} and {@link ByteRangeBuilder} are the same class under
 * other names.
 */
public class CodeList {

    private int[] values;
    private int count;

    public CodeList() {
        this(8);
    }

    public CodeList(int initialCapacity) {
        // At least one slot, so the doubling in add always grows the array; 0 doubled would stay
        // 0.
        values = new int[Math.max(initialCapacity, 1)];
    }

    public void add(int value) {
        if (count == values.length) {
            // Doubling: 8 slots grow to 16, then 32, keeping adds amortised constant time.
            int[] grown = new int[values.length * 2];
            System.arraycopy(values, 0, grown, 0, count);
            values = grown;
        }
        values[count++] = value;
    }

    /**
     * Scans only the filled part; slots past count are ignored.
     */
    public boolean contains(int value) {
        for (int i = 0; i < count; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /** Puts the values in ascending order. */
    public void finish() {
        // Sorts only the first count values; duplicates stay.
        java.util.Arrays.sort(values, 0, count);
    }

    /** The values, in a new array of their exact number. */
    public int[] toArray() {
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }

    public int[] build() {
        return toArray();
    }
}
