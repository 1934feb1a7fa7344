package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Looks up the named destinations of a document (the Dests name tree under the catalog's Names,
 * and the older Dests dictionary of the catalog), so that the merger can replace a destination
 * given by name with the destination itself.
 */
public class ObjectRemapper {

    private final PdfCatalog catalog;

    public ObjectRemapper(PdfCatalog catalog) {
        this.catalog = catalog;
    }

    /**
     * Resolves a named destination.
     *
     * @param key  the entry that holds the name (Dests for a Dest entry, D for an action)
     * @param name the name of the destination (a string)
     * @return the destination (an array, or a dictionary holding it under D), or null when unknown
     */
    public PdfObject resolve(PdfName key, PdfObject name) throws PdfException, IOException {
        // The name's toString() text is the key in both places.
        String text = name.toString();
        PdfObject names = catalog.get(PdfNames.NAMES);
        if (names instanceof PdfDictionary) {
            PdfObject tree = ((PdfDictionary) names).get(PdfNames.DESTS);
            if (tree instanceof PdfDictionary) {
                // The name tree under /Names /Dests comes first, as in NameDictionary.lookup.
                PdfObject found = NameDictionary.findInTree((PdfDictionary) tree, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Then the catalog's older /Dests dictionary, whose keys are names; otherwise null.
        PdfObject dests = catalog.get(PdfNames.DESTS);
        if (dests instanceof PdfDictionary) {
            return ((PdfDictionary) dests).get(PdfName.of(text));
        }
        return null;
    }
}
