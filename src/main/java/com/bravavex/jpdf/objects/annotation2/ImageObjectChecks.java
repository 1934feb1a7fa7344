package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Image object dictionary (type code 271), one of the typed dictionaries the object converter
 * produces for its parse context.
 */
public class ImageObjectChecks extends PdfDictionary2 {

    public ImageObjectChecks() {
    }

    protected ImageObjectChecks(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is of this dictionary type. */
    public static boolean isType(PdfObject obj) {
        // Only the type code decides; the keys of the dictionary are never looked at.
        return obj.getTypeCode() == 271;
    }

    public PdfObject copy() {
        // Copying through this class keeps type code 271 on the copy.
        return new ImageObjectChecks(this);
    }

    public int getTypeCode() {
        return 271;
    }
}
