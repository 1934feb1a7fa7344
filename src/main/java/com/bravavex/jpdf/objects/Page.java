package com.bravavex.jpdf.objects;

/**
 * The page object (/Type /Page) under the name part 001's merge and page-tree code uses.
 */
public class Page extends PdfPage {

    public Page() {
        super();
    }

    public Page(PdfDictionary copyFrom) {
        super(copyFrom);
    }

    public PdfObject copy() {
        return new Page(this);
    }
}
