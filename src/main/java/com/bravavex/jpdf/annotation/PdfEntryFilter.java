package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.cos.fields.RadioButtonWidget;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The radio button field dictionary the parser creates (field type Btn with the radio
 * flag and without the push button flag).
 */
public class PdfEntryFilter extends RadioButtonWidget {

    /** @return true if the object is a radio button field dictionary */
    public static boolean isType(PdfObject object) {
        // All three tests are the same radio field check of the superclass; they differ only in
        // name.
        return isRadioType(object);
    }

    /** Same as {@link #isType(PdfObject)}. */
    public static boolean isFiltered(PdfObject object) {
        return isRadioType(object);
    }

    /** Same as {@link #isType(PdfObject)}. */
    public static boolean accepts(PdfObject object) {
        return isRadioType(object);
    }

    public PdfEntryFilter() {
    }

    public PdfEntryFilter(PdfEntryFilter other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy keeps this class, so a copied radio field is still recognized as a
        // PdfEntryFilter.
        return new PdfEntryFilter(this);
    }
}
