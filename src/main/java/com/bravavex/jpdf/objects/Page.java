package com.bravavex.jpdf.objects;

/**
 * The page object (/Type /Page) under the name part 001's merge and page-tree code uses.
 */
public class Page extends PageRoot {

    public Page() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        super();
        setType(PdfNames.PAGE_TYPE);
    }

    public Page(PdfDictionary copyFrom) {
        super(copyFrom);
    }

    public PdfObject copy() {
        return new Page(this);
    }

    /** @return the page's own resource dictionary (not the inherited one), or null */
    public BilevelImagePage getResources() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        return (BilevelImagePage) getTyped(PdfNames.RESOURCES, com.bravavex.jpdf.convert.Constants.BILEVEL_IMAGE_PAGE);
    }

    /** @return the page tree node the page hangs under (its Parent), or null */
    public OutlineItem getOutline() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        return (OutlineItem) getTyped(PdfNames.PARENT, com.bravavex.jpdf.convert.Constants.OUTLINE_ITEM);
    }

    /** @return the following page of the document, or null after the last one */
    public Page next() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        return (Page) getNextPage();
    }

    /** Same as {@link #getAnnots()}. */
    public PdfArray getArray() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        return getAnnots();
    }

    /** Same as {@link #setAnnots(PdfArray)}. */
    public void setArray(PdfArray annots) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        setAnnots(annots);
    }

    // The page as part 001's text extraction and form flattening use it.

    /** @return the operators of the page content */
    public com.bravavex.jpdf.filter.ContentParser getContentParser() throws java.io.IOException, com.bravavex.jpdf.PdfException {
        try {
            return super.getContentParser();
        } catch (com.bravavex.jpdf.PdfException e) {
            throw e;
        } catch (com.bravavex.jpdf.JpdfException e) {
            throw new com.bravavex.jpdf.PdfException(e);
        }
    }

    /** @return the resources of the page, created (with the default entries) when the page has none */
    public BilevelImagePage getResourceMap() throws java.io.IOException, com.bravavex.jpdf.PdfException {
        try {
            return getFontMap();
        } catch (com.bravavex.jpdf.PdfException e) {
            throw e;
        } catch (com.bravavex.jpdf.JpdfException e) {
            throw new com.bravavex.jpdf.PdfException(e);
        }
    }

    /** @return a graphics drawing onto the page; {@code cached} as for {@link #createGraphics(boolean)} */
    public com.bravavex.jpdf.print.PrintGraphics getGraphics2D(boolean cached) throws java.io.IOException, com.bravavex.jpdf.PdfException {
        try {
            return createGraphics(cached);
        } catch (com.bravavex.jpdf.PdfException e) {
            throw e;
        } catch (com.bravavex.jpdf.JpdfException e) {
            throw new com.bravavex.jpdf.PdfException(e);
        }
    }
}
