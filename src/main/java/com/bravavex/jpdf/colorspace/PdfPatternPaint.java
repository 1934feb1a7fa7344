package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Paint;

/**
 * Part 002's view of the Pattern colour space: implemented by {@link PatternColorSpace}.
 */
public interface PdfPatternPaint {

    /** @return true when the object is a Pattern colour space */
    static boolean isPattern(PdfObject space) {
        // Delegates to PatternColorSpace.isSupported, the same test as PatternMapping.isPattern.
        return PatternColorSpace.isSupported(space);
    }

    /** @return the paint the space gives for the given colour value (the default colour) */
    Paint getPaint(int index);
}
