package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * This dictionary represents a catalog.
 */

public final class Catalog extends AbstractField {
    /**
     * This static method returns whether the given object is 
     * of this type.
     * @param obj The object in question.
     * @return true if it is, false if it is not.
     */
    public static boolean isCatalog(PdfObject object) { return matches(object); }
    public static boolean matches(PdfObject obj) {
        int mask = obj.getType();
        if(! strict) {
            mask = mask == 2316 ? 1 : 0;
        }
        return (mask & 1) != 0;
    }

    /**
     * The default constructor.
     */
    public Catalog() throws IOException, JpdfException {
        super();
        setDictionaryType(PdfKeys.CATALOG_TYPE);
    }

    /**
     * The private copy constructor.
     */
    private Catalog(Catalog obj) {
        super(obj);
    }

    /**
     * Copies this object into a new object and returns it.
     * @return A copy of this object.
     */
    public PdfObject copy() { return new Catalog(this); }

    /**
     * Returns the type of this object.
     * @return The type code of a Catalog.
     */
    public int getType() { return 2316; }

    /**
     * Resets this object to its initial state.
     */
    public void reset() throws PdfException, IOException {
        setDictionaryType(PdfKeys.CATALOG_TYPE);
    }
}
