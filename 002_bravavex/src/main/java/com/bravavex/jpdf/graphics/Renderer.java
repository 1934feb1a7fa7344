/*
 * Minimal contract for page sources: read and replace the content list, look up an object spanning
 * two names, and reach the owning PdfDocument.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public interface Renderer {
    PdfContentList getPageInfo() throws IOException, JpdfException;

    PdfObject computeRange(PdfName2 from, PdfName2 to) throws IOException, JpdfException;

    PdfDocument getDocument();

    void setPageInfo(PdfContentList info) throws IOException, JpdfException;
}
