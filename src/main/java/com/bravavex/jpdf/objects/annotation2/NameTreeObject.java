package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Name tree dictionary (type code 262), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class NameTreeObject extends PdfDictionary2 {

    public NameTreeObject() {
    }

    protected NameTreeObject(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isType(PdfObject obj) {
        // Only the type code decides; the keys of the dictionary are never looked at.
        return obj.getTypeCode() == 262;
    }

    public PdfObject copy() {
        // The copy stays a NameTreeObject, so it keeps type code 262.
        return new NameTreeObject(this);
    }

    public int getTypeCode() {
        return 262;
    }
}
