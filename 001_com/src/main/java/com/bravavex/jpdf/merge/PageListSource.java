package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * PageSource implementation for an array of page numbers.
 */
public class PageListSource extends AbstractPageSource {
    int [] pageNumbers = null;
    
    /**
     * Create a new list.
     *
     * @param doc Source document.
     * @param pages Page numbers, in output order.
     */
    public PageListSource(PdfDocument2 doc, int [] pages) {
        super(doc);
        pageNumbers = pages;
    }

    public int getCount() {
        return pageNumbers.length;
    }
    
    public int toPageNumber(int index) {
        if (index >= pageNumbers.length)
            return -1;
        return pageNumbers[index];
    }
    
}
