package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * PageSource controls access to the source pages in
 * page merging.
 */
public interface PageSource {
     /**
     * Retrieve the source document associated with the source pages.
     *
     * @return Source document.
     */
    PdfDocument2 getDocument();
    
    /**
     * Get the number of pages.
     * 
     * @return Number of pages.
     */
    int getCount();

    /**
     * Map from a page index to an output page number.
     *
     * @param index Source page index.
     *
     * @return Output page number.
     */
    int toPageNumber(int index);
    
    /**
     * Get a specific page.
     *
     * @param index Source page index.
     *
     * @return Page, or {@code null} if the page is out of range for this source.
     *
     * @throws IOException
     * @throws PdfException
     */
    Page getPage(int index) throws IOException, PdfException;
}
