package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.cos.fields.SignatureWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The signature field dictionary the parser creates (field type Sig); see
 * {@link SignatureWidget}.
 */
public class FieldObject extends SignatureWidget {

    public FieldObject() {
    }

    public FieldObject(FieldObject other) {
        super(other);
    }

    /**
     * The copy keeps this class, so casts to FieldObject still hold for it.
     */
    public PdfObject copy() {
        return new FieldObject(this);
    }
}
