/*
 * Adds only a type code, 4354, a type check and copying to its parent class.
 */
package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.write.PdfColorSpaceD;
import com.bravavex.jpdf.objects.PdfObject;

public class NamedOutline extends PdfColorSpaceD {
    public NamedOutline() {
    }

    public NamedOutline(NamedOutline named) {
        super(named);
    }

    @Override
    public int getType() {
        return 4354;
    }

    public static boolean isNamedType(PdfObject obj) {
        // With strictMode off, this returns true only for type 4354.
        int type = obj.getType();
        if (!OutlineBase.strictMode) {
            type = type == 4354 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    @Override
    public PdfObject copy() {
        return new NamedOutline(this);
    }
}
