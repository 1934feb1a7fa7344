package com.bravavex.jpdf.objects.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.pages.TypeHandler;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * Factory of the form field wrappers ({@link FieldWrapper} subclasses) around field dictionaries
 * ({@link AnnotationDictionary}); the form and signature services hand it out for field classes.
 * Part 002's twin of part 001's annotation.FieldFactory.
 */
public final class AppearanceFactory extends FieldWrapper implements TypeHandler {

    /**
     * One shared instance; its private constructor hands null to the base, so the factory wraps no
     * dictionary itself.
     */
    private static final AppearanceFactory instance = new AppearanceFactory();

    private AppearanceFactory() {
        super(null);
    }

    public static AppearanceFactory getInstance() {
        return instance;
    }

    public PageWrapper wrap(PdfObject object) {
        // A null object gives null; any other object must be an AnnotationDictionary or the cast
        // throws ClassCastException.
        return object == null ? null : wrap((AnnotationDictionary) object);
    }

    /** Creates a field dictionary of the given class, adds it to the document and to the form's fields. */
    public PageWrapper create(PdfDocument document, Class type, ParameterMap map) throws JpdfException, IOException {
        AnnotationDictionary field;
        try {
            // The class needs an accessible no-argument constructor and must yield an
            // AnnotationDictionary; both reflection failures become a JpdfException with only the
            // message.
            field = (AnnotationDictionary) type.newInstance();
        } catch (InstantiationException e) {
            throw new JpdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new JpdfException(e.getMessage());
        }
        // The new field goes into the document objects and the AcroForm field list before it is
        // wrapped.
        document.addObjectReference(field);
        document.getObjectTable().getAcroForm().addField(field);
        return wrap(field);
    }

    public PdfObject unwrap(PageWrapper wrapper) {
        return toField(wrapper);
    }
}
