package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Part 001 name of the resource dictionary as the form dictionary ({@link PdfPageTree}) holds
 * it under DR, and as the appearance streams of a signature field use it. It is a
 * {@link BilevelImagePage}; every resource dictionary the program reads is one of these.
 */
public class PageTreeChild extends BilevelImagePage {

    public PageTreeChild() {
    }

    public PageTreeChild(BilevelImagePage d) {
        super(d);
    }

    public PdfObject copy() {
        return new PageTreeChild(this);
    }

    /** Fills in the entries of a new resource dictionary (the procedure sets). */
    public void init() throws PdfException, IOException {
        setDefaultResources();
    }

    /**
     * Puts the form XObject under exactly the given name, in the section where
     * {@link #getShading(PdfName)} and {@link #addPage(PdfTyped)} keep form XObjects.
     */
    public void put(String name, PdfObject form) throws PdfException, IOException {
        // An /XObject value that is not a PdfDictionary2 fails the cast.
        PdfDictionary2 section = (PdfDictionary2) get(PdfNames.XOBJECT);
        if (section == null) {
            // The section is created on first use.
            section = new PdfDictionary2();
            put(PdfNames.XOBJECT, section);
        }
        // The name is used as given, not made unique.
        section.put(PdfName.of(name), form);
    }
}
