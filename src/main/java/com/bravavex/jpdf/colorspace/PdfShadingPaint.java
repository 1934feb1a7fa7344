package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002's test for a Separation colour space ({@link SeparationColorSpace}), whose colour is
 * given as tints.
 */
public final class PdfShadingPaint {

    private PdfShadingPaint() {
    }

    /** @return true when the object is a Separation colour space */
    public static boolean isShading(PdfObject space) {
        // Tests for a Separation space through SeparationColorSpace.isSupported, not for a
        // shading.
        return SeparationColorSpace.isSupported(space);
    }
}
