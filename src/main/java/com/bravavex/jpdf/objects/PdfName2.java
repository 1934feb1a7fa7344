package com.bravavex.jpdf.objects;

/**
 * The PDF name object under the name part 002 uses. The factories of {@link PdfName}
 * create instances of this class, so every name is both a PdfName and a PdfName2.
 */
public final class PdfName2 extends PdfName {

    PdfName2(String name) {
        super(name);
    }

    /**
     * Lets a caller holding a plain PdfName pass it where a PdfName2 is required.
     */
    public PdfName2(PdfName original) {
        super(original);
    }
}
