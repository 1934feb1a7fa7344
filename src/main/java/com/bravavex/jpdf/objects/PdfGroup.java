package com.bravavex.jpdf.objects;

/**
 * A group attributes dictionary (/Group of a page or form XObject, e.g. a transparency group).
 */
public class PdfGroup extends PdfDictionary2 {

    public PdfGroup() {
        super();
    }

    public PdfGroup(PdfDictionary copyFrom) {
        super(copyFrom);
    }

    public PdfObject copy() {
        // The copy stays a PdfGroup rather than a plain dictionary.
        return new PdfGroup(this);
    }
}
