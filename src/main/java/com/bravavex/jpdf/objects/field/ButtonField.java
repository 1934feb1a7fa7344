package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.cos.fields.TextWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The text field dictionary the parser creates (field type Tx); see {@link TextWidget}.
 */
public class ButtonField extends TextWidget {

    public ButtonField() {
    }

    public ButtonField(ButtonField other) {
        super(other);
    }

    /**
     * The copy keeps this class, so casts to ButtonField still hold for it.
     */
    public PdfObject copy() {
        return new ButtonField(this);
    }
}
