package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * The signature field dictionary (field type Sig, type code 0x4307) under the name the
 * signature service (document.Catalog) uses: {@link PdfObject} of this package with the
 * member names that service calls. Every signature field the parser creates is one.
 */
public class SignatureField extends PdfObject {

    public SignatureField() {
    }

    public SignatureField(PdfObject copy) {
        super(copy);
    }

    /** @return whether the object is a signature field dictionary (same as {@link #isHidden}) */
    public static boolean isValidPage(com.bravavex.jpdf.objects.PdfObject object) {
        // This gives the same answer as isHidden. The name says nothing about pages.
        return isHidden(object);
    }

    /** @return the signature dictionary of the field (its value /V), or null when unsigned */
    public com.bravavex.jpdf.objects.PdfObject resolveReference() throws IOException, PdfException {
        // Returns the same object as SignatureAnnotation.getSignature.
        return getCropBox();
    }
}
