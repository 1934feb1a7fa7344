package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

/**
 * The common interface of PDF objects.
 */
public interface PdfObject {

    PdfObject copy();

    void writeTo(ByteArrayBuilder builder) throws JpdfException, IOException;

    String getText();

    PdfDocument getDictionary();

    /**
     * Gets its parent PDF object.
     * 
     * @return the parent.
     */
    PdfObject getParent();

    /**
     * Gets the assigned indirect reference.
     * 
     * @return the indirect reference.
     */
    IndirectReference getFlags();

    int getTypeCode();

    boolean isNull();

    boolean isBoolean();

    void setDictionary(PdfDocument document) throws JpdfException, IOException;

    void setBoolean(boolean value);

    void setParent(PdfObject parent);

    void setFlags(IndirectReference flags);
}
