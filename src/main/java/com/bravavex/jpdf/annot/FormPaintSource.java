package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.print.PrintGraphics;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.IOException;

/**
 * Lets a {@link PdfGraphics} draw into a form XObject ({@link PdfStream3}) the way it draws onto
 * a page: the content is appended to the form stream, resources go to the form's resources and
 * the drawing area is the form's bounding box. Used for the appearance streams of the fields.
 */
final class FormPaintSource implements PaintSource {

    private final PdfStream3 form;

    FormPaintSource(PdfStream3 form) {
        this.form = form;
    }

    /** @return a graphics drawing into the form (the resources are made when the form has none) */
    static PdfGraphics createGraphics(PdfStream3 form) throws JpdfException, IOException {
        // The form's resource list is handed to the graphics. A form without one gets a new,
        // initialized list that is stored in the form first, so resources the graphics adds end up
        // in the form.
        PdfContentList resources = form.getPageInfo();
        if (resources == null) {
            resources = new PdfContentList();
            resources.initialize();
            form.setPageInfo(resources);
        }
        return new PdfGraphics(new FormPaintSource(form), resources, true);
    }

    public void reset() {
    }

    /** A form holds no annotations. */
    public void setSource(Annotation annotation) throws JpdfException {
        // This always throws, so a form can never be bound to an annotation.
        throw new JpdfException("");
    }

    public PrintGraphics getRectangle() throws IOException, JpdfException {
        return createGraphics(form);
    }

    public ContentParser getShading() throws IOException, JpdfException {
        return new ContentParser(form);
    }

    public ContentStreamWriter getPattern() throws IOException, JpdfException {
        return new ContentStreamWriter(form);
    }

    /** @return whether the form has no content yet */
    public boolean isEmpty() {
        // Only the first byte is read. A null stream and any failure while opening or reading both
        // count as empty. The stream is closed on every path.
        try (java.io.InputStream in = form.openInputStream()) {
            return in == null || in.read() < 0;
        } catch (Exception e) {
            return true;
        }
    }

    public void release() {
    }

    public int getIndex() {
        // This is always -1.
        return -1;
    }

    public PdfArray getParams() {
        return null;
    }

    public void setParams(PdfArray params) throws JpdfException {
        // This always throws; getParams always gives null.
        throw new JpdfException("");
    }

    public PdfObject computeRange(PdfName2 category, PdfName2 name) throws IOException, JpdfException {
        return form.computeRange(category, name);
    }

    /** @return the form matrix (identity when the form has none) */
    public AffineTransform getMatrix() {
        try {
            // A missing matrix, or a failure while reading it, falls back to the identity, so
            // callers always get a non-null transform.
            AffineTransform matrix = form.getMatrix();
            return matrix == null ? new AffineTransform() : matrix;
        } catch (PdfException | IOException e) {
            return new AffineTransform();
        }
    }

    /** @return the bounding box of the form, whatever box is asked for */
    public PdfRectangle getElement(PdfName2 key) throws IOException, JpdfException {
        // The key is ignored.
        return getBox();
    }

    private PdfRectangle getBox() throws JpdfException, IOException {
        PdfObject box = form.get(PdfNames.BBOX);
        // This is null when BBox is absent or is not a rectangle, so callers of getBox must handle
        // null.
        return box instanceof PdfRectangle ? (PdfRectangle) box : null;
    }

    public boolean isEnabled() {
        return true;
    }

    /** @return a page format the size of the bounding box */
    public PageFormat getPageFormat() throws JpdfException, IOException {
        PageFormat format = new PageFormat();
        PdfRectangle box = getBox();
        // Without a bounding box, the default PageFormat and Paper of java.awt.print are kept.
        if (box != null) {
            Paper paper = new Paper();
            paper.setSize(box.getWidth(), box.getHeight());
            // The imageable area is the whole box, with no margins. For example, a 150 x 20 box
            // gives a 150 x 20 paper that is drawable from (0, 0).
            paper.setImageableArea(0, 0, box.getWidth(), box.getHeight());
            format.setPaper(paper);
        }
        return format;
    }

    public PdfContentList getPageInfo() throws IOException, JpdfException {
        return form.getPageInfo();
    }

    public void setPageInfo(PdfContentList info) throws IOException, JpdfException {
        form.setPageInfo(info);
    }

    public PdfDocument getDocument() {
        return form.getDocument();
    }
}
