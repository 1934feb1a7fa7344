package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.Renderer;

import java.io.IOException;

/**
 * Part 002 name of {@link PrintablePage}: a form XObject stream (type code 0x8503),
 * with the member names part 002 uses.
 */
public class PdfStream3 extends PrintablePage implements Renderer {

    /** Key under which {@link #setBox(PdfRectangle)} stores the box. */
    private PdfName boxKey = PdfName.of("BBox");

    /** Renderer that resolves resources this form does not hold itself. */
    private Renderer context;

    public PdfStream3() {
    }

    /**
     * This gives the same answer as isPrintablePage, and so does matches.
     */
    public static boolean isPdfStream3(PdfObject object) {
        return isPrintablePage(object);
    }

    public static boolean matches(PdfObject object) {
        return isPrintablePage(object);
    }

    /** Sets the entries of a new form stream. */
    public void markStream() throws PdfException, IOException {
        // All of the work is done by reset; nothing is added here.
        reset();
    }

    public void setFormType(int formType) throws PdfException, IOException {
        put(PdfName.of("FormType"), new PdfNumber(formType));
    }

    /**
     * This only affects later setBox calls. A box already stored stays under the old key.
     */
    public void setKey(PdfName key) {
        boxKey = key;
    }

    public void setBox(PdfRectangle box) throws PdfException, IOException {
        // The key is "BBox" unless setKey changed it.
        put(boxKey, box);
    }

    /** Lets resources missing here be looked up through the renderer. */
    public void bind(Renderer renderer) {
        context = renderer;
    }

    /**
     * The form's own resources are searched first. The bound renderer is asked only when nothing
     * is found there and a renderer was bound.
     */
    public PdfObject resolve(PdfName category, PdfName name) throws IOException, PdfException {
        PdfObject result = super.resolve(category, name);
        if (result == null && context != null) {
            try {
                // New names are built from the text of the given ones.
                result = context.computeRange(PdfName.of(category.toString()), PdfName.of(name.toString()));
            } catch (PdfException e) {
                // A PdfException is rethrown as is. Any other JpdfException is wrapped so the
                // method keeps its declared exceptions.
                throw e;
            } catch (JpdfException e) {
                throw new PdfException(e);
            }
        }
        return result;
    }

    /** The decoded content of the form (its operators). */
    public java.io.InputStream openInputStream() throws PdfException, IOException {
        return getInputStream();
    }

    /** The resources of this form (part 002 name of {@link #getResourceMap()}). */
    public PdfContentList getPageInfo() throws IOException, JpdfException {
        BilevelImagePage resources = getResourceMap();
        // Returns null when there are no resources or they are not a PdfContentList.
        return resources instanceof PdfContentList ? (PdfContentList) resources : null;
    }

    public void setPageInfo(PdfContentList info) throws IOException, JpdfException {
        setResources(info);
    }

    /** Looks up a named resource of the given category (the renderer's name of {@link #resolve}). */
    public PdfObject computeRange(PdfName2 category, PdfName2 name) throws IOException, JpdfException {
        return resolve(category, name);
    }

    public PdfObject copy() {
        return new PdfStream3(this);
    }

    /**
     * The copy keeps the box key but not the bound renderer, so it starts unbound.
     */
    private PdfStream3(PdfStream3 original) {
        super(original);
        boxKey = original.boxKey;
    }
}
