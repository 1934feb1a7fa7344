package com.bravavex.jpdf.objects;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public final class PdfName extends PdfStream {

    public static final boolean isName(PdfObject object) {
        return object.getTypeCode() == 1281;
    }

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    public PdfName() {

    }

    private PdfName(PdfName original) {
        super(original);
    }

    PdfName(PdfStream source) {
        super(source);
    }

    // --------------------------------------------------------
    // class methods.
    // --------------------------------------------------------
    public PdfObject copy() {
        return new PdfName(this);
    }

    public String getNameText() throws IOException, JpdfException {
        return AsciiCodec.toText(getBytes());
    }

    public final int getTypeCode() {
        return 1281;
    }

    public void applyFilters() throws JpdfException, IOException {
        setType(PdfKeys.NAME_TYPE);
        clearEntry(PdfKeys.CONTENT);
    }
}
