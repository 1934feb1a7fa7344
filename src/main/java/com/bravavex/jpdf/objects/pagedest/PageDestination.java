package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfPage;

import java.io.IOException;

/**
 * A destination in this document: an explicit destination array whose first element refers to
 * one of the document's pages. {@link LocalDestination} is the concrete kind.
 */
public abstract class PageDestination extends DestinationArray {

    protected PageDestination() {
    }

    protected PageDestination(PdfArray array) {
        super(array);
    }

    /** The destination page, or null when the array names no page of the document. */
    public abstract PdfPage getPage() throws PdfException, IOException;

    /** The destination held by a destination array read from a document. */
    public static PageDestination fromArray(PdfArray array) throws PdfException, IOException {
        // An array that already is a PageDestination is returned itself. Any other array is
        // wrapped in a LocalDestination.
        if (array instanceof PageDestination)
            return (PageDestination) array;
        LocalDestination destination = new LocalDestination(array);
        // The wrapper takes the array's document, parent and reference, so it stands where the
        // array stood. setPage(int) needs the document.
        destination.setDocument(array.getDocument());
        destination.setParent(array.getParent());
        destination.setReference(array.getReference());
        return destination;
    }
}
