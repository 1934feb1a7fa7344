package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.annotation.SignatureAnnotation;

/**
 * A signature field (field type Sig, type code 0x4307) as the form model wraps it in a
 * {@link com.bravavex.jpdf.forms.SignatureField}. The parser creates its subclass
 * {@link com.bravavex.jpdf.objects.field.FieldObject}.
 */
public class SignatureWidget extends SignatureAnnotation {

    /** @return true if the object is a signature field dictionary */
    public static boolean isSignatureType(PdfObject object) {
        // Only the type code is compared; 0x4307 is the code this class documents for Sig fields.
        return object.getTypeCode() == 0x4307;
    }

    public SignatureWidget() {
    }

    public SignatureWidget(com.bravavex.jpdf.objects.annotation.PdfObject copy) {
        super(copy);
    }

    public PdfObject copy() {
        // The copy constructor makes this copy, so any subclass that does not override copy() gets
        // a plain SignatureWidget back.
        return new SignatureWidget(this);
    }
}
