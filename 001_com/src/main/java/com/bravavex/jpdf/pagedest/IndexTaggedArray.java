/*
 * Wraps a destination array whose first entry is a page number instead of a page reference.
 * getIndex reads that entry back as a number and setIndex replaces it. Layout, kind and parameters
 * are handled by TaggedArray.
 */
package com.bravavex.jpdf.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Destination that refers to its page by index instead of by reference.
 */
public class IndexTaggedArray extends TaggedArray {
    public IndexTaggedArray(int capacity) {
        super(capacity);
    }
    
    public IndexTaggedArray(PdfArray pdfArray) {
        super(pdfArray);
    }
    
    public IndexTaggedArray(PdfNumber index, int kind, PdfNumber[] items) throws PdfException, IOException {
        super(index, kind, items);
    }
    
    public PdfObject copy() {
        return new IndexTaggedArray((PdfArray) inner.copy());
    }
    
    public PdfNumber getIndex() throws PdfException, IOException {
        PdfObject value = getFirstValue();
        
        // A reference or any other non-number in the first entry gives null rather than an
        // exception.
        return PdfNumber.isNumber(value) ? (PdfNumber) value : null;
    }
    
    public void setIndex(PdfNumber index) throws PdfException, IOException {
        setFirstValue(index);
    }
}
