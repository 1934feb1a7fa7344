package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;

/**
 * The factory of the action wrappers ({@link AbstractAction} subclasses) around action dictionaries
 * ({@link Annotation} subclasses), as {@link com.bravavex.jpdf.annotation.widget.WidgetFactory} is
 * for widgets: wraps a dictionary in the matching action class, gives back the dictionary of an
 * action, and creates new action dictionaries for a document.
 */
public final class ActionFactory extends AbstractAction implements ObjectFactory {

    /**
     * This is the single shared instance. It is built with null passed to the superclass.
     */
    private static final ActionFactory INSTANCE = new ActionFactory();

    private ActionFactory() {
        super(null);
    }

    public static ActionFactory getInstance() {
        return INSTANCE;
    }

    /** @return the action wrapping the action dictionary, or null */
    public StreamProcessor wrap(PdfObject object) {
        // A non-null object that is not an Annotation throws ClassCastException.
        return object == null ? null : createAction((Annotation) object);
    }

    /** @return the action dictionary of the action */
    public PdfObject unwrap(StreamProcessor action) {
        return action == null ? null : sourceOf(action);
    }

    /** Creates a new action dictionary of the given class in the document and wraps it. */
    public StreamProcessor create(PdfDocument2 document, Class type, ClassMap map) throws PdfException, IOException {
        Annotation annotation;
        try {
            // The class needs an accessible no-argument constructor. Failures to instantiate
            // become PdfException, and a class that is not an Annotation throws
            // ClassCastException.
            annotation = (Annotation) type.newInstance();
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }
        // The document is set before initialize, so initialize and the subclass reset already see
        // it.
        annotation.setDocument(document);
        annotation.initialize();
        return wrap(annotation);
    }

    /** @return the action dictionary of the action (see {@link #unwrap}) */
    public PdfObject create(AbstractAction action) {
        return unwrap(action);
    }

    /**
     * Converts between the two forms of an action.
     *
     * @return the dictionary of an action, or the action wrapping a dictionary
     */
    public Object convert(Object object) {
        // Anything that is not a StreamProcessor is cast to PdfObject, and any other type throws
        // ClassCastException. A null object goes to wrap and gives null.
        if (object instanceof StreamProcessor)
            return unwrap((StreamProcessor) object);
        return wrap((PdfObject) object);
    }
}
