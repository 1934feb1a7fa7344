package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.xobject.XObjectUtils;

/**
 * Type test of part 002's pages.PageWrapper: whether a changed object belongs to the outline group,
 * whose change needs the assembly permission. Part 001's document.StreamProcessor makes the same
 * test with {@link XObjectUtils}.
 */
public final class WriteChecker {

    private WriteChecker() {
    }

    /** @return whether the object is an outline object */
    public static boolean isWritable(PdfObject object) {
        // Delegates to XObject.isXObject, which tests bit 0x1000 of getType(); a null object
        // throws.
        return XObjectUtils.isXObject(object);
    }
}
