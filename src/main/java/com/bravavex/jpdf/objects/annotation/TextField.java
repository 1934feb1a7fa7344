package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The text field dictionary (field type Tx, type code 0x4304) under the name the form
 * service (document.FormFields) uses; see {@link TextAnnotation}.
 */
public class TextField extends TextAnnotation {

    public TextField() {
    }

    public TextField(com.bravavex.jpdf.annotation.widget.PdfPage other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy stays a TextField instead of becoming a plain TextAnnotation.
        return new TextField(this);
    }

    /** @return whether the object is a text field dictionary */
    public static boolean isTextField(PdfObject object) {
        // Only the type code is checked, so any TextAnnotation passes too. Null gives false.
        return object != null && object.getTypeCode() == 0x4304;
    }
}
