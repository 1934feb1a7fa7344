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

    /**
     * The copy keeps this class, so the casts allowed on parsed resource dictionaries still hold
     * for copies.
     */
    public PdfObject copy() {
        return new PdfContentList(this);
    }

    /** Part 002 name of {@link #init()}: fills in the entries of a new resource dictionary. */
    public void initialize() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        init();
    }

    /** Part 002 name of {@link #put(String, PdfObject)}: the form XObject under exactly that name. */
    public void putEntry(String name, PdfObject form) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        put(name, form);
    }

    /** @return the form XObject kept under the name (see {@link #getShading(PdfName)}), or null */
    public PdfStream3 getForm(PdfName name) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        PdfObject form = getShading(name);
        // Anything under the name that is not a PdfStream3 reads as null.
        return form instanceof PdfStream3 ? (PdfStream3) form : null;
    }

    /** Part 002 name of {@link #addPage(PdfTyped)}: adds the form XObject under a new name. */
    public PdfName addPattern(PdfStream3 form) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        return addPage(form);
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
        // Both rows take the length of row 0. Every name from getResourcePairs must be a PdfName2,
        // or the cast throws ClassCastException.
        PdfName2[][] names = new PdfName2[2][pairs[0].length];
        for (int i = 0; i < pairs[0].length; i++) {
            names[0][i] = (PdfName2) pairs[0][i];
            names[1][i] = (PdfName2) pairs[1][i];
        }
        return names;
    }
}
