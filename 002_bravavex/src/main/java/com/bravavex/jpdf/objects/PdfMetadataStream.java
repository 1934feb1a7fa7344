/*
 * Marks a stream as type 1281 and reads its decoded bytes as ASCII text. Preparing it with
 * applyFilters sets its type entry and drops the CONTENT entry; unlike the other streams here, it
 * does not call the superclass version.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public final class PdfMetadataStream extends PdfStream {

    /**
     * Tests the type code 1281 that getTypeCode returns, not the class.
     */
    public static final boolean isName(PdfObject object) {
        return object.getTypeCode() == 1281;
    }

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    public PdfMetadataStream() {

    }

    private PdfMetadataStream(PdfMetadataStream original) {
        super(original);
    }

    PdfMetadataStream(PdfStream source) {
        super(source);
    }

    // --------------------------------------------------------
    // class methods.
    // --------------------------------------------------------
    public PdfObject copy() {
        return new PdfMetadataStream(this);
    }

    public String getNameText() throws IOException, JpdfException {
        return AsciiCodec.toText(getDecodedBytes());
    }

    public final int getTypeCode() {
        return 1281;
    }

    public void applyFilters() throws JpdfException, IOException {
        setType(PdfKeys.NAME_TYPE);
        clearEntry(PdfKeys.CONTENT);
    }
}
