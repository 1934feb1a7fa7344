package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.xobject.XObjectUtils;

/**
 * Type test of pages.PageWrapper (part 002 twin of {@link XObjectUtils}): whether an object
 * belongs to the outline family (type code bit 0x1000), whose change needs its own permission.
 */
public final class WriteChecker {

    private WriteChecker() {
    }

    /** @return whether the object is an outline object */
    public static boolean isWritable(PdfObject object) {
        return XObjectUtils.isXObject(object);
    }
}
