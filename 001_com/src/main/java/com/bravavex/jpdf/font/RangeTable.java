package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lookup table defined by one or more array entries, each of which
 * starts with a character code followed either by an end code and a
 * single value, or by an array of values.
 */
public final class RangeTable implements CodeLookup {
    /** The entries in the table. */
    private ArrayList entries = new ArrayList();

    /** The value to use for characters that are not defined. */
    private int defaultValue = -1;

    /**
     * Construct the lookup table from the font's list of entries.
     * @param font The font providing the default value and the entries.
     */
    public RangeTable(CompositeFont font) throws PdfException, IOException {
        defaultValue = font.getDefaultWidth();

        PdfArray cidMap = font.getCidMap();
        // If no list, loop will be skipped
        if (cidMap != null) {
            for (int it = 0; it < cidMap.size(); ) {
                // Starting address
                int first = ((PdfNumber) cidMap.get(it++)).intValue();

                PdfObject next = cidMap.get(it++);
                if (PdfNumber.isNumber(next)) {
                    // if next item is a number, this is a range with one value
                    int last = ((PdfNumber) next).intValue();
                    int nexti = ((PdfNumber) cidMap.get(it++)).intValue();
                    entries.add(new SingleRangeEntry(this, first, last, nexti));
                }
                else {
                    // Otherwise an array holds one value per code
                    PdfArray valueList = (PdfArray) next;
                    int[] values = new int[valueList.size()];
                    for (int i = values.length - 1; i >= 0; --i)
                        values[i] = ((PdfNumber) valueList.get(i)).intValue();

                    entries.add(new ArrayRangeEntry(this, first,
                                                    first + values.length - 1, values));
                }
            }
        }
    }

    /**
     * Look up a character code.
     * @param code The character code.
     * @return The corresponding value or the default value if not found.
     */
    public int lookup(int code) {
        for (int i = 0; i < entries.size(); ++i) {
            RangeEntry ri = (RangeEntry) entries.get(i);
            if (ri.start <= code && code <= ri.end) {
                if (ri instanceof SingleRangeEntry) {
                    // one value for the whole range
                    SingleRangeEntry si = (SingleRangeEntry) ri;
                    return si.value;
                }
                else {
                    // one value for each code in the range
                    ArrayRangeEntry ai = (ArrayRangeEntry) ri;
                    int index = code - ri.start;
                    return ai.values[index];
                }
            }
        }
        // Not found, return the default value
        return defaultValue;
    }
}
