package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * A named destination read from the document's name dictionary: the destination array found
 * under the name.
 */
public class PageLabelNumbers extends PageLabel {

    public PageLabelNumbers(PdfArray array) {
        super(array);
    }

    public PdfObject copy() {
        return new PageLabelNumbers(this);
    }
}
