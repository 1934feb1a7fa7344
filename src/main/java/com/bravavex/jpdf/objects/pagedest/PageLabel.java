package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.objects.PdfArray;

/**
 * A destination stored under a name in the document's name dictionary, as document.PageTree
 * names it: an explicit destination in this document.
 */
public class PageLabel extends LocalDestination {

    public PageLabel() {
    }

    /**
     * copy is inherited, so a copied PageLabel is a plain LocalDestination.
     */
    public PageLabel(PdfArray array) {
        super(array);
    }
}
