/*
 * Single shared factory that creates outline objects by reflection, registers them with a document
 * and wraps them as StreamProcessor values. wrap, create and unwrap simply forward to fromObject,
 * createInstance and toObject.
 */
package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.outline.AbstractOutlineItem;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;

import java.io.IOException;

public final class OutlineItemFactory extends AbstractOutlineItem implements ObjectFactory {
    private static final OutlineItemFactory instance = new OutlineItemFactory();

    private OutlineItemFactory() {
        super(null);
    }

    public static OutlineItemFactory getInstance() {
        return instance;
    }

    public StreamProcessor fromObject(PdfObject obj) {
        // A null object maps to null; any other object must be an OutlineBase, or the cast throws.
        return obj == null ? null : wrapNode((OutlineBase) obj);
    }

    public StreamProcessor createInstance(PdfDocument2 xref, Class type, ClassMap classMap) throws PdfException, IOException {
        OutlineBase outlineItem = null;
        try {
            // type must name a class with an accessible no-argument constructor; both reflection
            // failures are rethrown as PdfException that carries only the original message.
            OutlineBase base = (OutlineBase) type.newInstance();
            outlineItem = base;
            // The object is registered before it is wrapped, so the returned processor always
            // refers to an object xref already holds.
            xref.register(base);
        } catch (InstantiationException ex) {
            throw new PdfException(ex.getMessage());
        } catch (IllegalAccessException ex2) {
            throw new PdfException(ex2.getMessage());
        }
        if (outlineItem != null) {
            return fromObject(outlineItem);
        }
        return null;
    }

    public PdfObject toObject(StreamProcessor filter) {
        return sourceOf(filter);
    }

    public StreamProcessor wrap(PdfObject obj) {
        return fromObject(obj);
    }

    public StreamProcessor create(PdfDocument2 xref, Class type, ClassMap classMap) throws PdfException, IOException {
        return createInstance(xref, type, classMap);
    }

    public PdfObject unwrap(StreamProcessor filter) {
        return toObject(filter);
    }
}
