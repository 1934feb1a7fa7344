package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.tree.PdfTreeNode;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * The document's form and page editing service as the document hands it out
 * ({@code PdfDocument.getSignatures()}); implemented by {@link PageEditor}. The other names its
 * callers use are aliases of the editor's members.
 */
public abstract class SignatureList extends PointHandler {

    /**
     * Only subclasses construct it. The document goes to PointHandler, and getDocument reads it
     * back from there.
     */
    protected SignatureList(PdfDocument document) {
        super(document);
    }

    public abstract AnnotationFactory findAdapter(Class type);

    public abstract String getFieldProperty(AnnotationDictionary field, int mode) throws JpdfException, IOException;

    public abstract void setFieldFlag(String name, boolean hidden) throws JpdfException, IOException;

    public abstract boolean hasFields() throws JpdfException, IOException;

    public abstract void clearCache();

    public abstract void removePage(int pageNumber) throws JpdfException, IOException;

    public abstract void movePage(int from, int to) throws IOException, JpdfException;

    /**
     * forType takes its factory from findAdapter instead of getHandler, so PointHandler's null
     * default is never reached through it.
     */
    public AnnotationFactory forType(Class type) {
        return findAdapter(type);
    }

    /**
     * This method and the aliases below only forward. A change in behaviour belongs in the
     * abstract member an implementation overrides, not in the alias.
     */
    public String lookupName(AnnotationDictionary field, int mode) throws JpdfException, IOException {
        return getFieldProperty(field, mode);
    }

    /**
     * The flag reaches setFieldFlag as its hidden argument.
     */
    public void lookupObject(String name, boolean state) throws JpdfException, IOException {
        setFieldFlag(name, state);
    }

    public boolean isPresent() throws JpdfException, IOException {
        return hasFields();
    }

    /**
     * Popping the context does nothing beyond clearing the cache.
     */
    public void popContext() {
        clearCache();
    }

    public abstract void drawPageImage(int pageNumber, RasterImage image, AffineTransform transform) throws IOException, JpdfException;

    public abstract void removeObject(String name) throws PdfNamedException, JpdfException, IOException;

    public abstract String getText() throws JpdfException, IOException;

    public abstract String getPageText(int pageNumber) throws JpdfException, IOException;

    public abstract boolean replaceText(String name) throws PdfNamedException, JpdfException, IOException;

    public abstract AnnotationDictionary findField(String name) throws PdfNamedException, JpdfException, IOException;

    public abstract ObjectList getCache() throws JpdfException, IOException;

    public abstract PdfPlainStreamDecoder getNamedStream(String name) throws IOException, JpdfException;

    public abstract ObjectMap createAccessor() throws IOException, JpdfException;

    public abstract PdfTreeNode getPageImage() throws IOException, JpdfException;

    public abstract void reorderPages(int first, int last, int target) throws IOException, JpdfException;

    /** @return the fields of the document (same as {@link #getCache()}) */
    public ObjectList getFieldDicts() throws JpdfException, IOException {
        return getCache();
    }

    /** @return the field annotations on the given page (1-based) */
    public ObjectList getFieldsForPage(int pageNumber) throws JpdfException, IOException {
        // Page numbers count from 1 here.
        PdfArray annotations = getDocument().getPageTreeNode(true).getPage(pageNumber).getAnnotations();
        // The list wraps the page's whole annotation array as it stands. A page without one gives
        // an empty list, never null, so callers can iterate without a check.
        return new ObjectList(annotations != null ? annotations : new PdfArray());
    }

    /** Same as {@link #drawPageImage}. */
    public void render(int pageNumber, RasterImage image, AffineTransform transform) throws IOException, JpdfException {
        drawPageImage(pageNumber, image, transform);
    }

    /** Same as {@link #removeObject(String)}: deletes the named field and its widgets. */
    public void remove(String name) throws PdfNamedException, JpdfException, IOException {
        removeObject(name);
    }

    /** Same as {@link #getPageText(int)}. */
    public String getTextAt(int pageNumber) throws JpdfException, IOException {
        return getPageText(pageNumber);
    }

    /** Same as {@link #replaceText(String)}: flattens the named field into the page contents. */
    public boolean isSet(String name) throws PdfNamedException, JpdfException, IOException {
        return replaceText(name);
    }

    /** Same as {@link #findField(String)}. */
    public AnnotationDictionary getField(String name) throws PdfNamedException, JpdfException, IOException {
        return findField(name);
    }

    /** Same as {@link #findField(String)} (the signature object digest's name). */
    public AnnotationDictionary get(String name) throws PdfNamedException, JpdfException, IOException {
        // getField and get lead to the same lookup.
        return findField(name);
    }

    /** Same as {@link #getNamedStream(String)}. */
    public PdfPlainStreamDecoder getDecoder(String name) throws IOException, JpdfException {
        return getNamedStream(name);
    }

    /** Same as {@link #createAccessor()}. */
    public ObjectMap getFieldMap() throws IOException, JpdfException {
        return createAccessor();
    }

    /** Same as {@link #getPageImage()}. */
    public PdfTreeNode getTree() throws IOException, JpdfException {
        return getPageImage();
    }

    /** Same as {@link #removePage(int)}. */
    public void setFlags(int pageNumber) throws JpdfException, IOException {
        // This method and the two below forward to page edits (removal, move and range reorder)
        // and set no flags themselves.
        removePage(pageNumber);
    }

    /** Same as {@link #movePage(int, int)}. */
    public void setFieldFlags(int from, int to) throws IOException, JpdfException {
        movePage(from, to);
    }

    /** Same as {@link #reorderPages(int, int, int)}. */
    public void setFieldFlagsMask(int first, int last, int target) throws IOException, JpdfException {
        reorderPages(first, last, target);
    }
}
