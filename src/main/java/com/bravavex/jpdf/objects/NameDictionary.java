package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * The name dictionary of a document (the catalog's /Names) as the form widgets read it: looks
 * a name up in one of its name trees (/Dests for named destinations); for /Dests it also falls
 * back on the catalog's older /Dests dictionary. See {@link PdfCatalog#getNameDictionary()}.
 */
public class NameDictionary extends PdfDictionary2 {

    /** The catalog whose name dictionary this is (for the older /Dests dictionary). */
    private final PdfDictionary catalog;

    public NameDictionary(PdfDictionary catalog, PdfDictionary names) {
        super(names);
        this.catalog = catalog;
    }

    protected NameDictionary(NameDictionary other) {
        super(other);
        this.catalog = other.catalog;
    }

    public PdfObject copy() {
        return new NameDictionary(this);
    }

    /**
     * @param category the name tree (/Dests, /AP, /JavaScript...)
     * @param name     the key
     * @return the value kept under the name, or null when the name is unknown
     */
    public PdfObject lookup(PdfName category, PdfString name) throws PdfException, IOException {
        // The key is the string's toString() text.
        String text = name.toString();
        PdfObject tree = get(category);
        if (tree instanceof PdfDictionary) {
            // The name tree wins; the older dictionary is searched only when the tree lacks the
            // name.
            PdfObject found = findInTree((PdfDictionary) tree, text);
            if (found != null) {
                return found;
            }
        }
        // This fallback applies only to /Dests, and only when a catalog was given.
        if (PdfNames.DESTS.equals(category) && catalog != null) {
            PdfObject dests = catalog.get(PdfNames.DESTS);
            if (dests instanceof PdfDictionary) {
                // The older dictionary is keyed by names, so the string text is turned into a
                // name.
                return ((PdfDictionary) dests).get(PdfName.of(text));
            }
        }
        return null;
    }

    // Searches a name tree node (its Names pairs, then its Kids) for the key.
    static PdfObject findInTree(PdfDictionary node, String text) throws PdfException, IOException {
        PdfObject pairs = node.get(PdfNames.NAMES);
        if (pairs instanceof PdfArray) {
            PdfArray array = (PdfArray) pairs;
            // Pairs run key, value; i + 1 < size stops before a trailing key that has no value.
            for (int i = 0; i + 1 < array.size(); i += 2) {
                // Exact, case-sensitive text match.
                if (text.equals(array.get(i).toString())) {
                    return array.get(i + 1);
                }
            }
        }
        PdfObject kids = node.get(PdfNames.KIDS);
        if (kids instanceof PdfArray) {
            PdfArray array = (PdfArray) kids;
            // Kids are searched depth first in array order and the first match wins; no key limits
            // are used, so every kid can be visited.
            for (int i = 0; i < array.size(); i++) {
                PdfObject kid = array.get(i);
                if (kid instanceof PdfDictionary) {
                    PdfObject found = findInTree((PdfDictionary) kid, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
