package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.cos.fields.CheckBoxWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The check box field dictionary the parser creates (field type Btn without the radio
 * and push button flags, or a kid widget with a parent and an appearance state).
 */
public class PdfTypeFilter extends CheckBoxWidget {

    /** @return true if the object is a check box field dictionary */
    public static boolean isType(PdfObject object) {
        // All three tests are the same check box check of the superclass; they differ only in
        // name.
        return isCheckBoxType(object);
    }

    /** Same as {@link #isType(PdfObject)}. */
    public static boolean isFiltered(PdfObject object) {
        return isCheckBoxType(object);
    }

    /** Same as {@link #isType(PdfObject)}. */
    public static boolean accepts(PdfObject object) {
        return isCheckBoxType(object);
    }

    public PdfTypeFilter() {
    }

    public PdfTypeFilter(PdfTypeFilter other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy keeps this class, so a copied check box field is still recognized as a
        // PdfTypeFilter.
        return new PdfTypeFilter(this);
    }
}
