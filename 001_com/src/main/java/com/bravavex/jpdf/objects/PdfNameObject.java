/*
 * A stream tagged with the METADATA_TYPE type and XML_SUBTYPE subtype whose decoded bytes are read
 * back as text by getXmlText; isNameType recognises it by the type code 1281.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfNameObject extends PdfBufferStream {
    public PdfNameObject() {
    }

    PdfNameObject(PdfNameObject other) {
        super(other);
    }

    PdfNameObject(PdfBufferStream stream) {
        super(stream);
    }

    public void writeEntries() throws PdfException, IOException {
        this.setType(PdfNames.METADATA_TYPE);
        this.setSubtype(PdfNames.XML_SUBTYPE);
    }

    public static final boolean isNameType(PdfObject object) {
        int res = object.getTypeCode();
        if (!PdfObjectBase.strictMode) {
            res = res == 1281 ? 1 : 0;
        }
        return (res & 1) != 0;
    }

    public PdfObject copy() {
        return new PdfNameObject(this);
    }

    public final int getTypeCode() {
        return 1281;
    }

    /**
     * Decodes the whole stream through getBytes first, so the text comes from the filtered-out
     * content, turned into a String by ByteFormatter.fromBytes.
     */
    public String getXmlText() throws IOException, PdfException {
        return ByteFormatter.fromBytes(this.getBytes());
    }
}
