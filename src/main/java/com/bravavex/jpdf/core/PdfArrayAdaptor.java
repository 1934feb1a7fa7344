package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.NameDictionary;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * Part 002 name of the document's name dictionary ({@link NameDictionary}), as the widget
 * annotations read it to resolve named destinations.
 */
public class PdfArrayAdaptor extends NameDictionary {

    public PdfArrayAdaptor(PdfDictionary catalog, PdfDictionary names) {
        super(catalog, names);
    }

    /**
     * Used only by copy().
     */
    private PdfArrayAdaptor(PdfArrayAdaptor other) {
        super(other);
    }

    public PdfObject copy() {
        // Returns a PdfArrayAdaptor rather than a plain NameDictionary, so the copy keeps
        // findChild.
        return new PdfArrayAdaptor(this);
    }

    /** Same as {@link #lookup(PdfName, PdfString)}. */
    public PdfObject findChild(PdfName category, PdfString name) throws PdfException, IOException {
        // Only an alias; lookup does the search.
        return lookup(category, name);
    }
}
