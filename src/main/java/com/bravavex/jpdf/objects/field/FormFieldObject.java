package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * A form field dictionary merged with its widget annotation, as the form field wrappers
 * ({@link com.bravavex.jpdf.forms.TextField}) read it: value (V), default value and
 * line spacing come from {@link PdfPage}. Base of the field kinds created by the parser.
 */
public class FormFieldObject extends WidgetAnnotation {

    public FormFieldObject() {
    }

    public FormFieldObject(PdfPage other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy is built through the PdfPage constructor. It keeps this class, not
        // WidgetAnnotation's.
        return new FormFieldObject(this);
    }
}
