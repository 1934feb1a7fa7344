package com.bravavex.jpdf.objects.filter;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfName2;

/**
 * Builds the decoded content named by a filter entry given as a plain name (a filter without a
 * parameter stream): such an entry carries no data of its own, so the content is empty.
 */
public final class PdfStreamBuilder {

    private PdfStreamBuilder() {
    }

    public static Object build(PdfName2 filter) throws JpdfException {
        // The filter name is not looked at. Every call gives a new, empty content.
        return new PdfDecodedStream(new byte[0]);
    }
}
