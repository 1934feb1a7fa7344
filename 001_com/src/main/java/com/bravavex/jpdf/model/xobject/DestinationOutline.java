/*
 * Represents an outline entry that stores an Annotation under actionKey, read and written by
 * getDestination and setDestination. load defers to the parent's load and, for an entry from
 * another document, puts a copy of its annotation on the loaded result.
 */
package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.write.PdfColorSpaceC;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class DestinationOutline extends PdfColorSpaceC {
    public DestinationOutline() {
    }

    public DestinationOutline(DestinationOutline destination) {
        super(destination);
    }

    /**
     * With strictMode off, this returns true only for type 4353, the value getType returns; with
     * strictMode on, it tests the raw type's low bit.
     */
    public static boolean isDestinationType(PdfObject obj) {
        int type = obj.getType();
        if (!OutlineBase.strictMode) {
            type = type == 4353 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    @Override
    public PdfObject copy() {
        return new DestinationOutline(this);
    }

    public Annotation getDestination() throws PdfException, IOException {
        // The cast requires that the stored value, or the Constants.ANNOTATION default passed to
        // getOrDefault, is an Annotation; anything else throws ClassCastException.
        return (Annotation) getOrDefault(PdfNames.actionKey, Constants.ANNOTATION);
    }

    public void setDestination(Annotation annotation) throws PdfException, IOException {
        put(PdfNames.actionKey, annotation);
    }

    @Override
    public int getType() {
        return 4353;
    }

    public OutlineBase load(PdfDocument2 xref) throws PdfException, IOException {
        boolean strict = OutlineBase.strictMode;
        DestinationOutline tmp = (DestinationOutline) super.load(xref);
        // In strict mode the loaded result is ignored and this object is returned.
        if (!strict) {
            if (getReference() != null) {
                // Coming from another document: the destination is loaded into xref as well.
                if (getDocument().getId().compareTo(xref.getId()) != 0) {
                    tmp.setDestination((Annotation) getDestination().copy());
                }
            }
            return tmp;
        }
        return this;
    }
}
