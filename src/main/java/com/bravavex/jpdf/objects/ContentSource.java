package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Something whose content stream can be drawn (a page, a content node): gives the document
 * it belongs to and its colour-space resources, from which the drawing state starts.
 */
public interface ContentSource {

    PdfDocument2 getDocument();

    /**
     * Reading the resources can fail with PdfException or IOException.
     */
    PdfOutlineEntry getColorSpace() throws PdfException, IOException;
}
