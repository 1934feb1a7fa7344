/*
 * Wraps a destination array whose first entry identifies its page, built from a page or a
 * reference. getRef resolves that entry back to a page object: a stored page is returned as is,
 * and a stored number is looked up in the document's page tree. setRef and setCount store a page
 * reference.
 */
package com.bravavex.jpdf.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;

import java.io.IOException;

public class RefTaggedArray extends TaggedArray {
    public RefTaggedArray() {
    }

	public RefTaggedArray(int capacity) {
		super(capacity);
	}
    
    public RefTaggedArray(PdfArray pdfArray) {
        super(pdfArray);
    }
    
    public RefTaggedArray(PdfPage ref, int kind, PdfNumber[] items) throws PdfException, IOException {
        this(ref.getReference(), kind, items);
    }
    
    public RefTaggedArray(PdfReference ref, int kind, PdfNumber[] items) throws PdfException, IOException {
        super(ref, kind, items);
    }
    
    public PdfObject copy() {
        return new RefTaggedArray((PdfArray) inner.copy());
    }
    
    public PdfPage getRef() throws PdfException, IOException {
        PdfObject value = getFirstValue();
        
        if(PdfPage.isPage(value))
            return (PdfPage) value;
        
        if(PdfNumber.isNumber(value) == false)
            return null;
        
        // A stored number is treated as zero-based: 0 becomes getPage(1).
        int index = 1 + ((PdfNumber) value).intValue();
        
        return getOptions().getPages(true).getPage(index);
    }
    
    public void setCount(int count) throws PdfException, IOException {
        // count goes to getPage unchanged, and the found page's reference becomes the first entry.
        PdfPage page = getOptions().getPages(true).getPage(count);
        
        setFirstValue(page.getReference());
    }
    
    public void setRef(PdfPage ref) throws PdfException, IOException {
        setFirstValue(ref.getReference());
    }
}
