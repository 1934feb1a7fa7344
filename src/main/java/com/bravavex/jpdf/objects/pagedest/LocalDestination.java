/*
 * Reads and sets the page that an explicit destination in this document points at, held as the
 * array's first element. Both setPage forms end in setPageEntry, which replaces that element or
 * appends it to an empty array; the index form first looks the page up through the owning
 * document.
 */
package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

import java.io.IOException;

/**
 * An explicit destination in this document, [pageRef /Fit... operands] (GoTo actions, links,
 * outline items).
 */
public class LocalDestination extends PageDestination {

    public LocalDestination() {
    }

    public LocalDestination(PdfArray array) {
        super(array);
    }

    public PdfObject copy() {
        return new LocalDestination(this);
    }

    public PdfPage getPage() throws PdfException, IOException {
        // An empty array, or a first element that is not a page, yields null.
        PdfObject page = getPageEntry(Constants.OUTLINE_ITEM);
        return page instanceof PdfPage ? (PdfPage) page : null;
    }

    public void setPage(PdfPage page) throws PdfException, IOException {
        setPageEntry(page);
    }

    /** Points the destination at the page with the given 0-based index. */
    public void setPage(int index) throws PdfException, IOException {
        PdfDocument2 document = getDocument();
        // Without an owning document there is no page tree to search, so the index becomes the
        // exception message.
        if (document == null)
            throw new PdfException(String.valueOf(index));
        try {
            // The page tree counts from 1, so index 0 asks for page 1.
            setPage(document.getPageTreeNode(true).getPage(index + 1));
        } catch (PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
