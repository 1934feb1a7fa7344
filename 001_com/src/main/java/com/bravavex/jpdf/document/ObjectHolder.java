package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Holds the {@link PdfDocument2} an object belongs to.
 */
public class ObjectHolder {

    PdfDocument2 context = null;

    protected ObjectHolder() { }

    public ObjectHolder(PdfDocument2 document) {
        context = document;
    }

    protected PdfDocument2 getContext() {
        return context;
    }
}
