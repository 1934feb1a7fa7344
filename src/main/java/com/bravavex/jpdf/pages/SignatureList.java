package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

/**
 * The document's form and page editing service as the document hands it out
 * ({@code PdfDocument.getSignatures()}); implemented by {@link PageEditor}. The other names its
 * callers use are aliases of the editor's members.
 */
public abstract class SignatureList extends PointHandler {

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

    public AnnotationFactory forType(Class type) {
        return findAdapter(type);
    }

    public String lookupName(AnnotationDictionary field, int mode) throws JpdfException, IOException {
        return getFieldProperty(field, mode);
    }

    public void lookupObject(String name, boolean state) throws JpdfException, IOException {
        setFieldFlag(name, state);
    }

    public boolean isPresent() throws JpdfException, IOException {
        return hasFields();
    }

    public void popContext() {
        clearCache();
    }
}
