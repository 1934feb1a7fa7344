package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.write.PdfColorSpaceB;

import java.io.IOException;

/**
 * Base of the three outline item kinds (action, destination and named outline items,
 * type codes 0x1101..0x1103); type code 0x1100.
 */
public abstract class OutlineBase extends PdfColorSpaceB {

    protected OutlineBase() {
    }

    protected OutlineBase(OutlineBase original) {
        super(original);
    }

    public int getType() {
        // 4352 is 0x1100, the type code named above.
        return 4352;
    }

    /**
     * The item as it belongs to the given document: an item read from another document is
     * copied for it, an item of that document is returned itself. Subclasses copy what the
     * item refers to.
     */
    public OutlineBase load(PdfDocument2 xref) throws PdfException, IOException {
        // Copy only an indirect item that belongs to another document; direct items and items of
        // xref itself are returned unchanged.
        if (getReference() != null && getDocument() != null && getDocument() != xref) {
            OutlineBase copy = (OutlineBase) copy();
            copy.setDocument(xref);
            return copy;
        }
        return this;
    }
}
