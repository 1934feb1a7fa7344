package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * A page as part 001's object index walks it (the base of {@link Page}): its resources, and the
 * following page of the document.
 */
public class PageRoot extends PdfPage {

    public PageRoot() {
        super();
    }

    public PageRoot(PdfDictionary copyFrom) {
        super(copyFrom);
    }

    public PdfObject copy() {
        return new PageRoot(this);
    }

    /** @return the resource dictionary of the page (inherited), or null */
    public BilevelImagePage getResourceDict() throws PdfException, IOException {
        // Resources are looked up through the page's ancestors; a value that is not a
        // BilevelImagePage counts as none.
        PdfObject value = getInherited(PdfNames.RESOURCES);
        return value instanceof BilevelImagePage ? (BilevelImagePage) value : null;
    }

    /** @return the following page of the document that is a PageRoot, or null after the last one */
    public PageRoot getNext() throws PdfException, IOException {
        PdfPage next = super.getNext();
        // Following pages of other classes are skipped; null once past the last page.
        while (next != null && !(next instanceof PageRoot)) {
            next = next.getNext();
        }
        return (PageRoot) next;
    }
}
