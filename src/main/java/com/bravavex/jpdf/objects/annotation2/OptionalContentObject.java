package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Optional content dictionary (type code 263), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class OptionalContentObject extends PdfDictionary2 {

    public OptionalContentObject() {
    }

    protected OptionalContentObject(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isType(PdfObject obj) {
        // Only the type code decides; the keys of the dictionary are never looked at.
        return obj.getTypeCode() == 263;
    }

    public PdfObject copy() {
        // The copy stays an OptionalContentObject, so it keeps type code 263.
        return new OptionalContentObject(this);
    }

    public int getTypeCode() {
        return 263;
    }
}
