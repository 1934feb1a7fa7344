package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.annotation.TextField;

import java.io.IOException;

/**
 * A text field (field type Tx, type code 0x4304) as the form model wraps it in a
 * {@link com.bravavex.jpdf.forms.TextField}. The parser creates its subclass
 * {@link com.bravavex.jpdf.objects.field.ButtonField}.
 */
public class TextWidget extends TextField {

    /** @return true if the object is a text field dictionary */
    public static boolean isTextType(PdfObject object) {
        return object.getTypeCode() == 0x4304;
    }

    public TextWidget() {
    }

    public TextWidget(PdfPage other) {
        super(other);
    }

    /** Sets up a new text field: the widget entries, then the field type Tx. */
    public void initialize(boolean newField) throws PdfException, IOException {
        // Runs first. Tx is then set last, so it is the field type left in place even if the
        // superclass writes one.
        super.initialize(newField);
        setNameValue(PdfNames.FT_TEXT_NAME);
    }

    public PdfObject copy() {
        // The copy constructor makes this copy, so a subclass that does not override copy() gets a
        // plain TextWidget back.
        return new TextWidget(this);
    }
}
