package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.annotation.TextAnnotation;

/**
 * A text field (field type Tx, type code 0x4304) as the form model wraps it in a
 * {@link com.bravavex.jpdf.forms.TextField}. The parser creates its subclass
 * {@link com.bravavex.jpdf.objects.field.ButtonField}.
 */
public class TextWidget extends TextAnnotation {

    /** @return true if the object is a text field dictionary */
    public static boolean isTextType(PdfObject object) {
        return object.getTypeCode() == 0x4304;
    }

    public TextWidget() {
    }

    public TextWidget(PdfPage other) {
        super(other);
    }

    public PdfObject copy() {
        return new TextWidget(this);
    }
}
