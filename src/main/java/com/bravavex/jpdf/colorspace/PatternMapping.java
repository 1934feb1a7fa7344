package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002's test for the Pattern colour space ({@link PatternColorSpace}).
 */
public final class PatternMapping {

    private PatternMapping() {
    }

    /** @return true when the object is a Pattern colour space */
    public static boolean isPattern(PdfObject space) {
        // Delegates to PatternColorSpace, so this always agrees with PdfPatternPaint.isPattern.
        return PatternColorSpace.isSupported(space);
    }
}
