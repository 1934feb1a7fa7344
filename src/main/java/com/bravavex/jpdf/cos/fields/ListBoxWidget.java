package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.annotation.ListBoxField;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Type test of the list box field dictionary (type code 0x4306); the dictionary itself is
 * {@link ListBoxField}, which the parser creates.
 */
public final class ListBoxWidget {

    private ListBoxWidget() {
    }

    /** @return true if the object is a list box field dictionary */
    public static boolean isListBoxType(PdfObject object) {
        // Delegates to ListBoxField.isListBoxType. The class has no state and cannot be
        // instantiated.
        return ListBoxField.isListBoxType(object);
    }
}
