package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.cos.fields.ButtonWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Type checks the form service (document.FormFields) makes on field dictionaries.
 */
public final class AnnotationUtil {

    /**
     * This class only holds static checks and is never instantiated.
     */
    private AnnotationUtil() {
    }

    /**
     * @return whether the field is a push button, the field type whose captions (normal,
     *         rollover, alternate: the /MK options) the form service reads and sets
     */
    public static boolean isField(PdfObject field) {
        // The answer is whatever ButtonWidget.isButtonType gives; nothing else is checked here.
        return ButtonWidget.isButtonType(field);
    }
}
