package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * PageSource implementation for a range of sequential pages.
 */
public class PageRangeSource extends AbstractPageSource {
    int firstPage = -1;
    
    /**
     * Create a new range of pages.
     *
     * @param doc Source document.
     * @param firstPageNumber First page in the range.  Pages are output
     * in sequential order from the source document.
     */
    public PageRangeSource(PdfDocument2 doc, int firstPageNumber) {
        super(doc);
        firstPage = firstPageNumber;
    }
    
    public int getCount() {
        return 1;
    }
    
    public int toPageNumber(int index) {
        return firstPage + index;
    }
    
}
