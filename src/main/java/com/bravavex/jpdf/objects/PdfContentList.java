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

    /**
     * Merges the entries of the other resource dictionary into this one (see {@link #getResourcePairs}).
     *
     * @return the renamed names (row 0: old, row 1: new), or null when nothing was renamed
     */
    public PdfName2[][] importResources(BilevelImagePage other) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        PdfName[][] pairs = getResourcePairs(other);
        if (pairs == null) {
            return null;
        }
        PdfName2[][] names = new PdfName2[2][pairs[0].length];
        for (int i = 0; i < pairs[0].length; i++) {
            names[0][i] = (PdfName2) pairs[0][i];
            names[1][i] = (PdfName2) pairs[1][i];
        }
        return names;
    }
}
