package com.bravavex.jpdf.font;

/**
 * Lookup table range entry which maps a range of character codes to
 * the values of an array, one per code.
 */
class ArrayRangeEntry extends RangeEntry {
    /** The RangeTable this entry is in. */
    private final RangeTable table;
    /** The values to be mapped to this range. */
    int[] values;

    ArrayRangeEntry(RangeTable table, int start, int end, int[] values) {
        super(table, start, end);
        this.table = table;
        this.values = values;
    }
}
