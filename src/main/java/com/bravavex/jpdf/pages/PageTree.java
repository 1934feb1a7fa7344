package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.dictionary.ObjectFactory;

import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * Page tree access of a document, found in the resource table by its name: fetches pages by their
 * enumeration position (from 1), creates and inserts pages, and gives the wrapper factory for a
 * wrapper class. Part 002's twin of part 001's document.PageTree.
 */
public final class PageTree extends PointHandler {

    /**
     * The name is what finds this service in the resource table, so it has to match the key it is
     * registered under.
     */
    public static final String NAME = "";

    PageTree(PdfDocument document) {
        super(document);
    }

    public String getName() {
        return NAME;
    }

    /** @return the root node of the pages of the document catalog */
    private PageNode getPagesRoot() throws JpdfException, IOException {
        return getDocument().getObjectTable().getCatalogDict().getPageRoot();
    }

    /**
     * Fetches the page at the given enumeration position.
     * @param index position, starting from 1
     */
    public PdfPage getPage(int index) throws JpdfException, IOException {
        PageNode pages = getPagesRoot();
        // Positions run from 1 to the root's Count. Anything outside that range is rejected before
        // the tree is walked.
        if (index < 1 || index > pages.getCount())
            throw new JpdfException(String.valueOf(index));
        // findPageAt counts from 0, so position 3 is looked up as dest 2, with the first leaf at
        // 0.
        PdfPage page = findPageAt(pages, index - 1, 0);
        // Null here means the kids did not account for a position within the Count.
        if (page == null)
            throw new JpdfException(String.valueOf(index));
        return page;
    }

    /**
     * dest and first are 0-based, and first is the position of the parent's first page. Example:
     * kids [leaf, node(Count 3), leaf] with first 0 and dest 2. The leaf takes position 0; the
     * node covers 1 to 3 and holds 2, so the search recurses into it with first 1.
     */
    private PdfPage findPageAt(PageNode parent, int dest, int first) throws JpdfException, IOException {
        if (dest < first || dest > first + parent.getCount() - 1) return null;
        PdfArray kids = parent.getKids();
        int position = first;
        for (int i = 0; i < kids.size(); i++) {
            PdfObject kid = kids.getItem(i);
            if (PageNode.isPagesNode(kid)) {
                PageNode subtree = (PageNode) kid;
                int count = subtree.getCount();
                // The walk descends only into the subtree whose range holds dest. Any other
                // subtree is skipped whole by adding its Count.
                if (dest <= position + count - 1) return findPageAt(subtree, dest, position);
                position += count;
            } else {
                if (position == dest) return (PdfPage) kid;
                position++;
            }
        }
        return null;
    }

    /** Creates a new page of the default page format at the last position. */
    public PdfPage getRoot() throws JpdfException, IOException {
        return getPage(getDocument().getSettings().getPageFormat());
    }

    /** Same as {@link #getRoot()} (name used by view.PageView2). */
    public PdfPage createPage() throws JpdfException, IOException { return getRoot(); }

    /** Creates a new page of the given format at the last position. */
    public PdfPage getPage(PageFormat format) throws JpdfException, IOException {
        PdfPage page = newPage(format);
        PageNode root = getPagesRoot();
        // Count + 1 is the one position past the end that insertPages accepts as an append.
        insertAt(page, root.getCount() + 1);
        return page;
    }

    /** Creates a new page of the given format at the given enumeration position. */
    public PdfPage getPage(PageFormat format, int index) throws JpdfException, IOException {
        PdfPage page = newPage(format);
        insertAt(page, index);
        return page;
    }

    private PdfPage newPage(PageFormat format) throws JpdfException, IOException {
        PdfPage page = new PdfPage();
        // The page is given its object reference before it enters the tree.
        getDocument().addObjectReference(page);
        // PageFormat's width and height follow its orientation, so a landscape format gives a wide
        // media box.
        page.put(PdfKeys.MEDIA_BOX, new PdfRectangle(0, 0, format.getWidth(), format.getHeight()));
        return page;
    }

    /** Inserts the page at the given enumeration position (the position after the last appends). */
    public void insertAt(PdfPage page, int index) throws JpdfException, IOException {
        insertPages(new PdfPage[] {page}, index);
    }

    /** Appends the page at the last position (the print jobs of both parts). */
    public void addPage(PdfPage page) throws com.bravavex.jpdf.PdfException, IOException {
        try {
            // A PdfException is rethrown unchanged. Any other JpdfException is wrapped, so callers
            // only handle PdfException and IOException.
            insertAt(page, getPagesRoot().getCount() + 1);
        } catch (com.bravavex.jpdf.PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new com.bravavex.jpdf.PdfException(e);
        }
    }

    /** Inserts the pages at the given enumeration position, keeping their order. */
    public void insertPages(PdfPage[] pages, int index) throws JpdfException, IOException {
        PageNode root = getPagesRoot();
        int count = root.getCount();
        PageNode parent;
        int position;
        // Appending goes into the root's own kids, after the last entry.
        if (index == count + 1) {
            parent = root;
            position = root.getKids().size();
        } else if (index >= 1 && index <= count) {
            // For an existing position, the new pages go into the kids of the page now at that
            // position, at its index there.
            PdfPage current = getPage(index);
            parent = (PageNode) current.get(PdfKeys.PARENT);
            position = parent.getKids().indexOf(current);
        } else {
            throw new JpdfException(String.valueOf(index));
        }
        PdfArray kids = parent.getKids();
        for (int i = pages.length - 1; i >= 0; i--) {
            kids.setItem(position, pages[i]);
            pages[i].put(PdfKeys.PARENT, parent);
        }
        parent.adjustCount(pages.length);
    }

    /** @return the factory that wraps objects into wrappers of the given class */
    public AnnotationFactory resolveType(Class type) {
        // Every class gets the same factory; the type argument is not consulted.
        return ObjectFactory.getInstance();
    }

    /** Same as {@link #resolveType}. */
    public AnnotationFactory forClass(Class type) {
        return resolveType(type);
    }
}
