package com.bravavex.jpdf.objects;

/**
 * The PDF name constants under the name part 002 uses. All constants live in {@link PdfNames};
 * the few identifiers that part 002 uses for a different PDF name than part 001 are redeclared here.
 */
public interface PdfKeys extends PdfNames {

    /**
     * A field here hides any inherited field with the same identifier, for code that reads it
     * through PdfKeys.
     */
    PdfName2 CONTENT = PdfName.of("XML");
    PdfName2 LINK_ACTION = PdfName.of("T");
    PdfName2 Pe = PdfName.of("Columns");
    PdfName2 STREAM_FILTER_NAME = PdfName.of("Image");
    PdfName2 TARGET = PdfName.of("N");
    PdfName2 Tb = PdfName.of("Filter");
    PdfName2 cf = PdfName.of("Encrypt");
}
