package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Base of the outline item dictionaries (type codes 0x1100..0x1103): the object converter
 * tests a dictionary against it and the outline factory creates its subclasses.
 */
public abstract class XObject extends PdfDictionary2 {

    protected XObject() {
    }

    protected XObject(PdfDictionary original) {
        super(original);
    }

    /** Whether the object belongs to the outline item family (type code bit 0x1000). */
    public static boolean isXObject(PdfObject obj) {
        // Any type code with bit 0x1000 set passes; a null object throws.
        return (obj.getType() & 0x1000) != 0;
    }
}
