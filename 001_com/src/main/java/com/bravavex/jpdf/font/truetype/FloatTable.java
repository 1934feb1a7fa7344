/*
 * Reads a run of 16-bit pairs from the hmtx table and keeps the first signed value of each pair as
 * a float. It then serves these values by index, returning zero for any position past the end.
 */
package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

public final class FloatTable {

    private float[] values;

    public FloatTable(TrueTypeParser reader, int length) throws IOException {
        reader.seekTable(TableTags.HMTX);
        values = new float[length];
        for (int i = 0; i < length; i++) {
            values[i] = reader.readInt16();
            // the second value of each pair is skipped
            reader.readInt16();
        }
    }

    /**
     * Only the upper bound is checked, so an index at or beyond the stored length returns 0
     * instead of throwing.
     */
    public float getValue(int index) {
        if (index < values.length) {
            return values[index];
        } else {
            return 0;
        }
    }

    public void setValue(int index, float value) {
        if (index < values.length) {
            values[index] = value;
        }
    }
}
