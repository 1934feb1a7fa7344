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
        // The cast relies on get with the PAGE_NODE type returning an OutlineItem.
        return (OutlineItem) get(PdfNames.PAGES, ParseConstants.PAGE_NODE);
    }

    /** @return the optional content properties (the layers), or null */
    public FontTable getFonts() throws PdfException, IOException {
        return (FontTable) get(PdfNames.OC_PROPERTIES, Constants.fontTableType);
    }

    /** @return whether the document has an outline (/Outlines) */
    public boolean hasOutlineRoot() {
        // Tests only that the key is present, without resolving it. A /Outlines holding a null
        // object still counts.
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

    // The /PageMode and /PageLayout values, in the order of their numbers.
    private static final String[] PAGE_MODES = {
        "UseNone", "UseOutlines", "UseThumbs", "FullScreen", "UseOC", "UseAttachments"
    };
    /**
     * The array index is the number setLayout takes, so the order must stay as documented. This
     * applies to PAGE_MODES too.
     */
    private static final String[] PAGE_LAYOUTS = {
        "SinglePage", "OneColumn", "TwoColumnLeft", "TwoColumnRight", "TwoPageLeft", "TwoPageRight"
    };

    /**
     * Sets how a viewer opens the document: the page mode (/PageMode: 0 none, 1 outlines,
     * 2 thumbnails, 3 full screen, 4 layers, 5 attachments) and the page layout (/PageLayout:
     * 0 single page, 1 one column, 2/3 two columns odd pages left/right, 4/5 two pages left/right).
     * A number out of range removes the entry.
     */
    public void setLayout(int mode, int layout) throws PdfException, IOException {
        // Each entry is handled on its own. setLayout(1, 3) writes /UseOutlines and
        // /TwoColumnRight, and setLayout(-1, 0) removes /PageMode and writes /SinglePage.
        if (mode >= 0 && mode < PAGE_MODES.length)
            put(PdfNames.PAGE_MODE, PdfName.of(PAGE_MODES[mode]));
        else
            remove(PdfNames.PAGE_MODE);
        if (layout >= 0 && layout < PAGE_LAYOUTS.length)
            put(PdfNames.PAGE_LAYOUT, PdfName.of(PAGE_LAYOUTS[layout]));
        else
            remove(PdfNames.PAGE_LAYOUT);
    }
}
