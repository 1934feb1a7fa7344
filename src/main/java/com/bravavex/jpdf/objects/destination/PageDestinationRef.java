package com.bravavex.jpdf.objects.destination;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * A page destination (the page and the view, as an array) taken over from an explicit
 * destination the catalog held as its open action.
 */
public class PageDestinationRef extends PdfArray {

    public PageDestinationRef(PdfArray destination) {
        // The destination is taken as given, page first and then the view; nothing is checked
        // here.
        super(destination);
    }

    public PdfObject copy() {
        return new PageDestinationRef(this);
    }
}
