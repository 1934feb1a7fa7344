/*
 * Singleton factory that makes outline items by reflection, registers them with the document and
 * converts between items and tree wrappers, with wrap and unwrap as inverse steps.
 */
package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * The factory of part 002's outline tree nodes ({@link PdfNode} subclasses) around outline items
 * ({@link PdfColorSpaceB}), as pages.TypedResource hands it out; part 001's counterpart is
 * model.xobject.OutlineItemFactory.
 */
public final class WriterFactory extends PdfNode implements AnnotationFactory {

    /**
     * Built with a null target; it serves only as the factory.
     */
    private static final WriterFactory instance = new WriterFactory();

    private WriterFactory() {
        super(null);
    }

    public static WriterFactory getInstance() {
        return instance;
    }

    /**
     * The class needs a no-argument constructor newInstance can reach, and it must extend
     * PdfColorSpaceB. Either reflection failure becomes a JpdfException carrying only the message.
     * The item goes to the document before it is wrapped.
     */
    public PageWrapper create(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException {
        PdfColorSpaceB item;
        try {
            item = (PdfColorSpaceB) type.newInstance();
        } catch (InstantiationException e) {
            throw new JpdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new JpdfException(e.getMessage());
        }
        document.addObjectReference(item);
        return wrap(item);
    }

    public PageWrapper wrap(PdfObject object) {
        // A null object gives a null wrapper; any other object must be a PdfColorSpaceB.
        return object == null ? null : wrap((PdfColorSpaceB) object);
    }

    public PdfObject unwrap(PageWrapper node) {
        return targetOf(node);
    }
}
