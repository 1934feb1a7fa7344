/*
 * Provides one shared factory that links widget dictionaries to StreamProcessor wrappers. Objects
 * are wrapped through the inherited createLinkAnnotation and unwrapped through sourceOf.
 * newAnnotation builds a new object from a class by reflection, registers it with the document,
 * and wraps it. wrap, unwrap and create are aliases for the same paths.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation3.AbstractAnnotation;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class WidgetFactory extends AbstractAnnotation implements ObjectFactory {

    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final WidgetFactory INSTANCE = new WidgetFactory();

    private WidgetFactory() {
        super(null);
    }

    public static WidgetFactory getInstance() {
        return INSTANCE;
    }

    public StreamProcessor toAnnotation(PdfObject obj) {
        // The object is cast to Widget, so any other PdfObject type fails with a
        // ClassCastException; null gives null.
        return obj == null ? null : createLinkAnnotation((Widget) obj);
    }

    /**
     * cls needs an accessible no-argument constructor, and reflection failures are rethrown as
     * PdfException with their message; on the default path a null doc skips registration but still
     * returns the wrapped object.
     */
    public StreamProcessor newAnnotation(PdfDocument2 doc, Class cls, ClassMap dicn) throws PdfException, IOException {
        PdfObject pdfObj = null;
        try {
            pdfObj = (PdfObject) cls.newInstance();
            if (Widget.enabled) {
                doc.addObject(pdfObj);
            } else {
                if (doc != null) {
                    doc.addObject(pdfObj);
                }
            }
        } catch (final InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (final IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }
        return pdfObj != null ? toAnnotation(pdfObj) : null;
    }

    public PdfObject toPdfObject(StreamProcessor processor) {
        return sourceOf(processor);
    }

    public StreamProcessor wrap(PdfObject obj) {
        return toAnnotation(obj);
    }

    public StreamProcessor create(PdfDocument2 doc, Class cls, ClassMap dicn) throws PdfException, IOException {
        return newAnnotation(doc, cls, dicn);
    }

    public PdfObject unwrap(StreamProcessor processor) {
        return toPdfObject(processor);
    }

}
