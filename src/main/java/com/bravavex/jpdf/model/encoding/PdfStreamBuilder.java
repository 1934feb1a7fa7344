package com.bravavex.jpdf.model.encoding;

/** The name the glyph classes use for {@link com.bravavex.jpdf.objects.encoding.PdfStreamBuilder}. */
public class PdfStreamBuilder extends com.bravavex.jpdf.objects.encoding.PdfStreamBuilder {

    /**
     * Private constructor: the class only supplies a name and is never created.
     */
    private PdfStreamBuilder() {
    }
}
