package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.AbstractCreatorObjects;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Creates PDF objects and wraps them in stream processors.
 */
public final class ObjectCreator extends AbstractCreatorObjects implements ObjectFactory {

    private static final ObjectCreator instance = new ObjectCreator();

    private ObjectCreator() { super(null); }

    /** Returns the singleton instance. @return the ObjectCreator instance */
    public static ObjectCreator getInstance() {
        return instance;
    }

    /**
     * Wraps a PDF object in a StreamProcessor.
     * @param obj the PDF object to wrap
     * @return the wrapping processor, or {@code null} if {@code obj} is {@code null}
     */
    public StreamProcessor wrap(PdfObject obj) {
        return (obj == null) ? null : createPageObject(obj);
    }

    /**
     * Instantiates a PDF object of the given class, registers it with the owner
     * and wraps it.
     * @param owner the document owner
     * @param clazz the object class
     * @param map the class map
     * @return the created processor
     * @throws PdfException if creation fails
     */
    public StreamProcessor create(PdfDocument2 owner, Class clazz, ClassMap map) throws PdfException, IOException { 
        PdfObject obj = null;

        try {
            obj = (PdfObject) clazz.newInstance(); 
            owner.register(obj);
        }
        catch (java.lang.InstantiationException ie) {
            throw new PdfException(ie.getMessage());
        }
        catch (java.lang.IllegalAccessException iae) {
            throw new PdfException(iae.getMessage());
        }
        return (obj != null) ? wrap(obj) : null;
    }

    /**
     * Returns the processor's PDF object.
     * @param processor the processor
     * @return the PDF object
     */
    public PdfObject unwrap(StreamProcessor processor) {
        return sourceOf(processor);
    }
}
