package com.bravavex.jpdf.objects.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;

import java.io.IOException;

/**
 * The go-to action that takes over an explicit destination the catalog held as its open action,
 * so that further open actions can follow it.
 */
public class AnnotationList extends DestinationAnnotation {

    public AnnotationList() {
    }

    protected AnnotationList(AnnotationList other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy stays an AnnotationList.
        return new AnnotationList(this);
    }

    /** Makes this a go-to action to the destination. */
    public void add(PdfArray destination) throws PdfException, IOException {
        // reset runs before /D is put, so the type entries are in place first. A second call
        // repeats the reset and replaces the destination.
        reset();
        // The array is stored as is; getDestination wraps it in a LocalDestination when read.
        put(PdfNames.D, destination);
    }
}
