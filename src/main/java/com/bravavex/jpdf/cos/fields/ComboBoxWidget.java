package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.annotation.ComboBoxField;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Type test of the combo box field dictionary (type code 0x4305); the dictionary itself is
 * {@link ComboBoxField}, which the parser creates.
 */
public final class ComboBoxWidget {

    private ComboBoxWidget() {
    }

    /** @return true if the object is a combo box field dictionary */
    public static boolean isHiddenFlag(PdfObject object) {
        // Delegates to ComboBoxField.isHiddenFlag. The class has no state and cannot be
        // instantiated.
        return ComboBoxField.isHiddenFlag(object);
    }
}
