package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Font annotation dictionary; part 002 calls it GlyphDescriptor (type code 286), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class FontAnnotation extends PdfDictionary2 {

    public FontAnnotation() {
    }

    protected FontAnnotation(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isAnnotation(PdfObject obj) {
        // Compares the type code only. It must stay equal to the code getTypeCode returns.
        return obj.getTypeCode() == 286;
    }

    public PdfObject copy() {
        return new FontAnnotation(this);
    }

    public int getTypeCode() {
        // Must match the code isAnnotation checks, or instances would fail that test.
        return 286;
    }
}
