package com.bravavex.jpdf.cmap;

/**
 * The Identity-V CMap: like {@link IdentityCMap} with vertical writing.
 */
public class PredefinedCMap extends IdentityCMap {

    public int getWritingMode() {
        // Only the writing mode differs. Decoding and the 2-byte code length come from
        // IdentityCMap.
        return 1;
    }
}
