package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Type test of document.StreamProcessor: whether an object belongs to the outline group
 * (type codes 0x1100: outline root and items), whose change needs the document assembly permission.
 */
public final class XObjectUtils {

    private XObjectUtils() {
    }

    /** @return whether the object is an outline object */
    public static boolean isXObject(PdfObject object) {
        // Reads getTypeCode; any code with bit 0x1000 set counts, and a null object throws.
        return (object.getTypeCode() & 0x1000) != 0;
    }
}
