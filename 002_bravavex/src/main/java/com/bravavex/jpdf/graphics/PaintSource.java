/*
 * Extends Renderer with what a paintable source exposes: content parser and writer, parameter
 * array, transform matrix, page format and rectangles looked up by name. Implementations hold the
 * state. The interface adds two defaults: release is an empty hook, and isEmpty checks the content
 * through a fresh parser.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.print.PrintGraphics;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

public interface PaintSource extends Renderer {
    void reset();

    void setSource(Annotation annotation) throws JpdfException, IOException;

    PrintGraphics getRectangle() throws IOException, JpdfException;

    ContentParser getShading() throws IOException, JpdfException;

    int getIndex() throws IOException, JpdfException;

    PdfArray getParams() throws JpdfException, IOException;

    PdfObject computeRange(PdfName2 start, PdfName2 end) throws IOException, JpdfException;

    AffineTransform getMatrix();

    PdfRectangle getElement(PdfName2 key) throws IOException, JpdfException;

    boolean isEnabled() throws JpdfException, IOException;

    PageFormat getPageFormat() throws JpdfException, IOException;

    ContentStreamWriter getPattern() throws IOException, JpdfException;

    void setParams(PdfArray params) throws JpdfException, IOException;

    /** Drops what the source keeps while it is painted on; nothing by default. */
    default void release() {
    }

    /** @return whether the source has no content yet */
    default boolean isEmpty() throws JpdfException, IOException {
        // Reads a single object and closes the parser in finally, so the parser is closed even if
        // nextObject throws. A null first object means there is no content.
        ContentParser ops = getShading();
        try {
            return ops.nextObject() == null;
        } finally {
            ops.close();
        }
    }
}
