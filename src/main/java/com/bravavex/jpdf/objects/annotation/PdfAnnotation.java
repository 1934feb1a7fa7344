package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The signed widget annotation as the signature validation checks see it: a form field whose
 * value (V) is the signature dictionary. The signature field ({@link
 * com.bravavex.jpdf.objects.annotation.PdfObject}) is one.
 */
public class PdfAnnotation extends WidgetAnnotation {

    public PdfAnnotation() {
    }

    public PdfAnnotation(PdfPage other) {
        super(other);
    }

    /** @return the value (V) of the field: the signature dictionary, or null when unsigned */
    public PdfObject getObject() throws IOException, PdfException {
        // Reads through the inherited getCropBox, as SignatureField.resolveReference and
        // SignatureAnnotation.getSignature do, so all three return the same object.
        return getCropBox();
    }
}
