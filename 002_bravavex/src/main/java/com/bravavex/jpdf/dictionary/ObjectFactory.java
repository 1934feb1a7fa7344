/*
 * Builds page wrappers for new dictionary objects and maps between wrappers and their targets,
 * through one shared instance. create makes an object of the given class with its no-argument
 * constructor, adds it to the document, initializes it and wraps it; unwrap returns the object
 * behind a wrapper.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

public final class ObjectFactory extends PdfWrapper implements
        AnnotationFactory {

    /**
     * Created eagerly at class load; the private constructor passes null to the superclass.
     */
    private final static ObjectFactory instance = new ObjectFactory();

    public static ObjectFactory getInstance() {
        return instance;
    }

    private ObjectFactory() {
        super(null);
    }

    public PageWrapper create(PdfDocument document, Class tagClass, ParameterMap params)
            throws JpdfException, IOException {
        AbstractField field = null;
        try {
            // tagClass must be an AbstractField subclass with an accessible no-argument
            // constructor, otherwise a cast or reflection error follows.
            field = (AbstractField) tagClass.newInstance();
            // The field joins the document before initialize runs.
            document.addObjectReference(field);
            field.initialize();
        }
        catch (InstantiationException ie) {
            // Only the message of the reflection error is kept.
            throw new JpdfException(ie.getMessage());
        }
        catch (IllegalAccessException iae) {
            throw new JpdfException(iae.getMessage());
        }
        return wrap(field);
    }

    public PageWrapper wrap(PdfObject o) {
        // Null passes through as null; any other object must be an AbstractField or the cast
        // throws.
        if (o == null) { return null; }
        PageWrapper fieldAnnotation = wrap((AbstractField) o);
        return fieldAnnotation;
    }

    public PdfObject unwrap(PageWrapper form) {
        return targetOf(form);
    }
}
