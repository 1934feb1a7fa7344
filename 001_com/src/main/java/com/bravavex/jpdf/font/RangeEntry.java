package com.bravavex.jpdf.font;

/**
 * Lookup table range entry, defining an entry in the RangeTable.
 */
abstract class RangeEntry {
    /** The range table this entry is in. */
    private final RangeTable table;
    int start;
    int end;

    RangeEntry(RangeTable table, int start, int end) {
        this.table = table;
        this.start = start;
        this.end = end;
    }
}
