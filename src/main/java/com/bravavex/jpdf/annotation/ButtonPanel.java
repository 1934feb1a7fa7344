package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Tells {@link ButtonField} which kind its kid widgets are read as: the radio button kind
 * ({@link com.bravavex.jpdf.convert.Constants#ALTERNATE_KIND}) for a radio button field,
 * the plain button kind otherwise.
 */
final class ButtonPanel {

    private ButtonPanel() {
    }

    /** @return true if the field is a radio button field */
    static boolean isAlternate(PdfObject field) {
        // This is the radio field test of PdfEntryFilter. True selects the radio button kind for
        // the kids.
        return PdfEntryFilter.isType(field);
    }
}
