package com.bravavex.jpdf.objects.annotation;

/**
 * Name under which {@link com.bravavex.jpdf.forms.SignatureField} knows the signature field
 * dictionary (type code 0x4307), {@link PdfObject} of this package.
 */
public class SignatureAnnotation extends PdfObject {

    public SignatureAnnotation() {
    }

    public SignatureAnnotation(PdfObject copy) {
        super(copy);
    }
}
