package com.bravavex.jpdf.write;

import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002's name for the outline item with neither destination nor action
 * ({@link NamedOutline}, which extends it), as tree.PdfArrayNode wraps it.
 */
public abstract class PdfColorSpaceD extends OutlineBase {

    protected PdfColorSpaceD() {
    }

    protected PdfColorSpaceD(PdfColorSpaceD original) {
        super(original);
    }

    /**
     * Uses NamedOutline's type test instead of an instanceof check on this class.
     */
    public static boolean isInstance(PdfObject obj) {
        return NamedOutline.isNamedType(obj);
    }
}
