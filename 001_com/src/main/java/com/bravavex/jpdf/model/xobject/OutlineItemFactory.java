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

    @Override // com.bravavex.jpdf.document.ObjectFactory
    public StreamProcessor fromObject(PdfObject obj) {
        return obj == null ? null : wrapNode((OutlineBase) obj);
    }

    @Override // com.bravavex.jpdf.document.ObjectFactory
    public StreamProcessor createInstance(PdfDocument2 xref, Class type, ClassMap classMap) throws PdfException, IOException {
        OutlineBase outlineItem = null;
        try {
            OutlineBase base = (OutlineBase) type.newInstance();
            outlineItem = base;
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

    @Override // com.bravavex.jpdf.document.ObjectFactory
    public PdfObject toObject(StreamProcessor filter) {
        return unwrapNode(filter);
    }
}
