package com.bravavex.jpdf.objects;

/**
 * Part 002 name of the resource dictionary (fonts, XObjects, patterns... of a page or form).
 * The parser makes every resource dictionary one of these, so it can be cast to
 * {@link BilevelImagePage}, {@link ResourceDictionary} and {@link PdfResources} as well.
 */
public class PdfContentList extends PdfResources {

    public PdfContentList() {
    }

    public PdfContentList(BilevelImagePage d) {
        super(d);
    }

    public static boolean isContentList(PdfObject object) {
        return object instanceof PdfContentList;
    }

    public PdfObject copy() {
        return new PdfContentList(this);
    }
}
