package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.cos.fields.ButtonWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The push button field dictionary the parser creates (field type Btn with the push
 * button flag); see {@link ButtonWidget}.
 */
public class TextField extends ButtonWidget {

    public TextField() {
    }

    public TextField(TextField other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy keeps this class, so casts to TextField still hold for it.
        return new TextField(this);
    }
}
