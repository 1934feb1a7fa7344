package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface PdfObject {
    void writeTo(ByteArrayBuilder builder) throws PdfException, IOException;

    PdfDocument2 getDocument();

    PdfObject getParent();

    PdfReference getReference();

    PdfObject copy();

    boolean isEmpty();

    void setDocument(PdfDocument2 document) throws PdfException, IOException;

    void setParent(PdfObject parent);

    void setReference(PdfReference reference);

    String getDescription();

    int getTypeCode();

    boolean isModified();

    void setModified(boolean modified);
}
