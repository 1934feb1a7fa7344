package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Page object dictionary (type code 264), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class PageObject extends PdfDictionary2 {

    public PageObject() {
    }

    protected PageObject(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isPageObject(PdfObject obj) {
        // A PageBase (268) does not match here; each check accepts only its own code.
        return obj.getTypeCode() == 264;
    }

    public PdfObject copy() {
        // The copy stays a PageObject, so it keeps type code 264.
        return new PageObject(this);
    }

    public int getTypeCode() {
        return 264;
    }
}
