package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A named destination read from the document's name dictionary: the destination array found
 * under the name.
 */
public class PageLabelNumbers extends PageLabel {

    public PageLabelNumbers(PdfArray array) throws PdfException, IOException {
        super(array);
        // Takes the array's document, which setPage(int) needs to find pages by index.
        setDocument(array.getDocument());
    }

    private PageLabelNumbers(PageLabelNumbers other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy keeps this class.
        return new PageLabelNumbers(this);
    }
}
