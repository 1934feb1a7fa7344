package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Page base dictionary (type code 268), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class PageBase extends PdfDictionary2 {

    public PageBase() {
    }

    protected PageBase(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isPageBase(PdfObject obj) {
        // A PageObject (264) does not match here; each check accepts only its own code.
        return obj.getTypeCode() == 268;
    }

    public PdfObject copy() {
        // The copy stays a PageBase, so it keeps type code 268.
        return new PageBase(this);
    }

    public int getTypeCode() {
        return 268;
    }
}
