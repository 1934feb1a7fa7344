package com.bravavex.jpdf.objects;

/**
 * Generic typed dictionary (type code 287) the object converter produces for its generic
 * parse context; part 002 calls it PdfFieldDictionary.
 */
public class PdfGenericObject extends PdfDictionary2 {

    public PdfGenericObject() {
    }

    protected PdfGenericObject(PdfDictionary2 other) {
        super(other);
    }

    /** Tells whether an object is a generic typed dictionary. */
    public static boolean isType(PdfObject obj) {
        // Matching is by type code rather than by class. A null object throws here.
        return obj.getTypeCode() == 287;
    }

    public PdfObject copy() {
        // The copy is again a PdfGenericObject, so it keeps type code 287.
        return new PdfGenericObject(this);
    }

    public int getTypeCode() {
        return 287;
    }
}
