package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Generic annotation dictionary (type code 276), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class GenericAnnotation extends PdfDictionary2 {

    public GenericAnnotation() {
    }

    protected GenericAnnotation(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean accepts(PdfObject obj) {
        // A null argument throws NullPointerException. Only code 276 matches.
        return obj.getTypeCode() == 276;
    }

    public PdfObject copy() {
        // The copy constructor takes any PdfDictionary2, but copy always passes this object.
        return new GenericAnnotation(this);
    }

    public int getTypeCode() {
        return 276;
    }
}
