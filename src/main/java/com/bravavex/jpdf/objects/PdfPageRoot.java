package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

/**
 * The document catalog as part 001's page tree service (document.PageTree) reaches it: the page
 * tree root, the optional content properties, the outline root and the name dictionary.
 * {@link PdfAcroForm} (and so every catalog) is one.
 */
public class PdfPageRoot extends PdfDictionary2 {

    public PdfPageRoot() {
    }

    public PdfPageRoot(PdfDictionary original) {
        super(original);
    }

    /** @return the root node of the page tree (/Pages), or null */
    public OutlineItem getPages() throws PdfException, IOException {
        return (OutlineItem) get(PdfNames.PAGES, ParseConstants.PAGE_NODE);
    }

    /** @return the optional content properties (the layers), or null */
    public FontTable getFonts() throws PdfException, IOException {
        return (FontTable) get(PdfNames.fontTable, Constants.fontTableType);
    }

    /** @return whether the document has an outline (/Outlines) */
    public boolean hasOutlineRoot() {
        return containsKey(PdfNames.OUTLINES);
    }

    /** @return the outline root (/Outlines), or null */
    public PdfObject getOutlineRoot() throws PdfException, IOException {
        return get(PdfNames.OUTLINES);
    }

    /** @return the name dictionary (/Names), or null */
    public PageLabels getPageLabels() throws PdfException, IOException {
        return (PageLabels) get(PdfNames.NAMES, Constants.nameDictionaryType);
    }

    /** Sets the name dictionary (/Names). */
    public void setPageLabels(PageLabels names) throws PdfException, IOException {
        put(PdfNames.NAMES, names);
    }
}
