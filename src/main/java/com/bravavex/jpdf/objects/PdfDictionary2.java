package com.bravavex.jpdf.objects;

/**
 * Part 001 name of {@link PdfDictionary}. Every dictionary the program makes is one of
 * these, so a dictionary can be cast to either name.
 */
public class PdfDictionary2 extends PdfDictionary {

    public PdfDictionary2() {
    }

    public PdfDictionary2(PdfDictionary original) {
        super(original);
    }

    /**
     * The copy stays a PdfDictionary2, so a cast to either name still holds.
     */
    public PdfObject copy() {
        return new PdfDictionary2(this);
    }
}
