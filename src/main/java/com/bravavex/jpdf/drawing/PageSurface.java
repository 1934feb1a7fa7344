package com.bravavex.jpdf.drawing;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * A page object ({@link com.bravavex.jpdf.objects.PdfPage}) seen as part 001's drawing surface:
 * its content is parsed for rendering, new content is appended as a further content stream,
 * resources are looked up and entered in the page's resources, and widgets go to its annotations.
 */
public final class PageSurface implements PdfPage {

    private final com.bravavex.jpdf.objects.PdfPage page;

    public PageSurface(com.bravavex.jpdf.objects.PdfPage page) {
        // Every method delegates to this page; the surface keeps no state of its own.
        this.page = page;
    }

    /** @return a part 001 graphics drawing onto the page (the resources are made when the page has none) */
    public JPdfGraphics2D getGraphics2D() throws IOException, PdfException {
        PdfGraphics graphics;
        try {
            // The graphics uses the page's font map. A JpdfException raised here is turned into a
            // PdfException.
            graphics = new PdfGraphics(page.getFontMap(), true);
        } catch (JpdfException e) {
            throw toPdfException(e);
        }
        // beginPage binds the new graphics to this surface before it is returned.
        graphics.beginPage(this);
        return graphics;
    }

    /** @return a writer of a new content stream appended to the page contents */
    public PdfStreamWriter getPageSize() throws IOException, PdfException {
        return page.getContentWriter();
    }

    public PageFormat getPageFormat() throws PdfException, IOException {
        return page.getPageFormat();
    }

    /** @return the annotations of the page, which the renderer draws over the content */
    public PdfArray getTransform() throws PdfException, IOException {
        return page.getAnnots();
    }

    public void setTransform(PdfArray annots) throws PdfException, IOException {
        page.setAnnots(annots);
    }

    /** Adds the widget annotation to the page. */
    public void setClip(Widget widget) throws PdfException, IOException {
        page.addAnnotation(widget);
    }

    public void addAnnotation(PdfDictionary annotation) throws PdfException, IOException {
        page.addAnnotation(annotation);
    }

    /** @return the operators of the page content */
    public ContentParser getResources() throws IOException, PdfException {
        try {
            return page.getContentParser();
        } catch (JpdfException e) {
            throw toPdfException(e);
        }
    }

    /** @return whether the page has no content yet */
    public boolean isReady() throws PdfException, IOException {
        // True only when getContents returns null; any contents object, even an empty one, counts
        // as content.
        return page.getContents() == null;
    }

    /** @return the resource of the given category (/Font, /XObject...) and name, or null */
    public PdfObject resolve(PdfName category, PdfName name) throws IOException, PdfException {
        // Goes through readObject, so inherited resources are found too.
        BilevelImagePage resources = readObject();
        // A page without resources gives null instead of an error.
        if (resources == null) return null;
        PdfObject table = resources.get(category);
        // A category that is missing or is not a dictionary gives null.
        return table instanceof PdfDictionary ? ((PdfDictionary) table).get(name) : null;
    }

    public PdfDocument2 getDocument() {
        return page.getDocument();
    }

    public PdfDocument2 getCatalog() {
        // The same document as getDocument returns.
        return page.getDocument();
    }

    /** @return the resources of the page (inherited), or null */
    public BilevelImagePage readObject() throws IOException, PdfException {
        try {
            return page.getPageInfo();
        } catch (JpdfException e) {
            throw toPdfException(e);
        }
    }

    public void writeObject(BilevelImagePage resources) throws IOException, PdfException {
        page.setResources(resources);
    }

    private static PdfException toPdfException(JpdfException e) {
        // A PdfException keeps its type; any other JpdfException is wrapped with its cause.
        return e instanceof PdfException ? (PdfException) e : new PdfException(e);
    }
}
