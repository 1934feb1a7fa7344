package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

/** The document-level resource item the document loads before printing (getResourceList()); the resource table holds it under this name. */
public final class DocumentInfo extends ResourceList {

    /**
     * The key the resource table holds this item under, as returned by getName.
     */
    public static final String NAME = "";

    DocumentInfo(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return NAME;
    }
}
