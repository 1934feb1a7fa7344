/*
 * Wraps a PDF dictionary as a typed field-options object whose accessors read and write its
 * options name and values array through the inherited getEntry, setEntry and remove, and reports
 * type code 284 so isOfType can recognise it.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public final class FieldOptions extends PdfDictionary2 {

    /**
     * With Settings.mode 0 the object matches only when its code is exactly 284; in any other mode
     * it matches whenever the low bit of its code is set.
     */
    public static final boolean isOfType(PdfObject object) {
        int i1 = object.typeCode();
        return (Settings.mode == 0? i1 == 284: (i1 & 1) != 0);
    }

    public FieldOptions() {
    }

    private FieldOptions(FieldOptions options) {
        super(options);
    }

    @Override
    public PdfObject copy() {
        // Goes through the private copy constructor so the copy keeps this subclass and its type
        // code.
        return new FieldOptions(this);
    }

    public PdfName2 getOptions()
            throws JpdfException, IOException {
        return (PdfName2) getEntry(PdfKeys.OPTIONS);
    }

    public PdfArray getValues()
            throws JpdfException, IOException {
        return (PdfArray) getEntry(PdfKeys.VALUES);
    }

    @Override
    public final int typeCode() {
        return 284;
    }

    public void removeValue()
            throws JpdfException, IOException {
        remove(PdfKeys.VALUE);
    }

    public void setOptions(PdfName2 name2)
            throws JpdfException, IOException {
        setEntry(PdfKeys.OPTIONS, name2);
    }

    public void setValues(PdfArray array)
            throws JpdfException, IOException {
        setEntry(PdfKeys.VALUES, array);
    }
}
