package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

/** A document-level resource item of the resource table (ResourceTable), found by its name. */
public class ResourceList extends PointHandler {

    public static final String NAME = "";

    /**
     * Package-private: instances are only made inside package pages.
     */
    ResourceList(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return NAME;
    }
}
