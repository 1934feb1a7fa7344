package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002's test for the Indexed colour space ({@link IndexedColorSpace}).
 */
public final class PdfIndexedPaint {

    private PdfIndexedPaint() {
    }

    /** @return true when the object is an Indexed colour space */
    public static boolean isIndexed(PdfObject space) {
        // Delegates to IndexedColorSpace.isSupported. The class has no state and cannot be
        // instantiated.
        return IndexedColorSpace.isSupported(space);
    }
}
