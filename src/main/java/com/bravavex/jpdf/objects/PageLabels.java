package com.bravavex.jpdf.objects;

/**
 * The name dictionary of the document (catalog /Names) as document.PageTree names it: a
 * {@link ContentDictionary} holding one name tree per kind of entry.
 */
public class PageLabels extends ContentDictionary {

    public PageLabels() {
    }

    public PageLabels(PageLabels other) {
        super(other);
    }

    public PdfObject copy() {
        // Copies keep the PageLabels class.
        return new PageLabels(this);
    }
}
