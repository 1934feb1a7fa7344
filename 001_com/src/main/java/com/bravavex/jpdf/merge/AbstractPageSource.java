package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * Base PageSource implementation that fetches pages from a document.
 */
public abstract class AbstractPageSource implements PageSource {
    /** The document with the pages of interest. */
    protected PdfDocument2 document = null;
    /** The most recently fetched page. */
    protected Page currentPage = null;

    AbstractPageSource(PdfDocument2 document) {
        this.document = document;
    }
    
    /**
     * Retrieve the source document associated with the source pages.
     *
     * @return Source document.
     */
    public PdfDocument2 getDocument() {
        return document;
    }
    
    /**
     * Map from a page index to an output page number.
     *
     * @param index Source page index.
     *
     * @return Output page number.
     */
    public abstract int toPageNumber(int index);

    /**
     * Get a specific page.  Neighbouring pages of the last fetched
     * page are reached through it instead of the page tree.
     *
     * @param index Source page index.
     *
     * @return Page, or {@code null} if the page number is out of range for the document.
     *
     * @throws IOException
     * @throws PdfException
     *
     */
    public Page getPage(int index) throws IOException, PdfException {
        int pageNumber = toPageNumber(index);
        if (pageNumber < 1)
            return null;
        if (pageNumber > document.getNumberOfPages())
            return null;
        if (currentPage == null) {
            currentPage = document.getPageTree(true).getPage(pageNumber);
            return currentPage;
        }
        if (pageNumber == currentPage.getPageNumber() + 1)
            currentPage = (Page) currentPage.getNextPage();
        else if (pageNumber == currentPage.getPageNumber() - 1)
            currentPage = (Page) currentPage.getPreviousPage();
        else
            currentPage = document.getPageTree(true).getPage(pageNumber);
        return currentPage;
    }
    
    /**
     * Get the number of pages.
     * 
     * @return Number of pages.
     */
    public abstract int getCount(); 
}
