package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The array form of a page's content list: the content parts of the page in drawing order.
 */
public class AnnotationList extends PdfArray {

    public AnnotationList() {
    }

    protected AnnotationList(AnnotationList other) {
        super(other);
    }

    public PdfObject copy() {
        return new AnnotationList(this);
    }
}
