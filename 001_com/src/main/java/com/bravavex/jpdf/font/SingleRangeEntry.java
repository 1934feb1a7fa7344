package com.bravavex.jpdf.font;

/**
 * Describe an entry in a RangeTable that maps a range of character codes
 * to a single value.
 */
class SingleRangeEntry extends RangeEntry {
    /** The RangeTable this entry is in. */
    private final RangeTable table;
    /** The value for the range. */
    int value;

    SingleRangeEntry(RangeTable table, int start, int end, int value) {
        super(table, start, end);
        this.table = table;
        this.value = value;
    }
}
