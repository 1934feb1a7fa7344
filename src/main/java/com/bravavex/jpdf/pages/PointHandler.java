package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * Base of the document-level services of package pages (merger, exporters, page editor...):
 * a resource item that works on one document. Same role as part 001's document.DocumentSection.
 */
public abstract class PointHandler extends ResourceItem {

    protected PdfDocument document;

    protected PointHandler(PdfDocument document) {
        super(document);
        // The document is also kept here, so getDocument does not depend on the resource item.
        this.document = document;
    }

    /** @return the document this service works on */
    protected PdfDocument getDocument() {
        return document;
    }

    /** @return the factory that makes wrappers of the given class, or null when this service makes none */
    public TypeHandler getHandler(Class type) {
        // This default makes forType return null unless a subclass overrides getHandler.
        return null;
    }

    /** @return the factory for wrappers of the given class (see {@link #getHandler}) */
    public AnnotationFactory forType(Class type) {
        // Overriding getHandler alone is enough to change what forType gives out.
        return getHandler(type);
    }
}
