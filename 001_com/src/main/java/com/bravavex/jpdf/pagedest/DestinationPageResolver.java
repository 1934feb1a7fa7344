/*
 * Converts between PDF objects and StreamProcessor wrappers through one shared instance. The
 * ObjectFactory methods wrap, create and unwrap hand off to toIntOrZero, createDestination and
 * toReference, which use wrapDestination and sourceOf from the superclass. createDestination
 * builds an object reflectively from the given class, sets its document and initializes it before
 * wrapping it.
 */
package com.bravavex.jpdf.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.destination.AbstractDestinationPage;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.DestinationArray;
import com.bravavex.jpdf.objects.pagedest.PasswordDialog;

import java.io.IOException;

public final class DestinationPageResolver extends AbstractDestinationPage implements ObjectFactory {
    /**
     * Assigned once in the static initializer; getInstance hands every caller this same object.
     */
    private static final DestinationPageResolver INSTANCE;

    private DestinationPageResolver() {
        super(null);
    }

    /**
     * A null object yields null rather than a wrapper; any other object must be a DestinationArray
     * or the cast throws ClassCastException.
     */
    public StreamProcessor toIntOrZero(final PdfObject object) {
        return (object == null) ? null : this.wrapDestination((DestinationArray) object);
    }

    public PdfObject toReference(final StreamProcessor destination) {
        return this.sourceOf(destination);
    }

    public StreamProcessor createDestination(final PdfDocument2 doc, final Class dest, final ClassMap classMap) throws PdfException, IOException {
        PasswordDialog p = null;

        try {
            // The class needs an accessible no-argument constructor and must be a PasswordDialog;
            // reflective failures are rethrown below as PdfException carrying only the original
            // message.
            p = (PasswordDialog) dest.newInstance();
            p.setDocument(doc);
            p.initialize();
        } catch (InstantiationException e) {
            throw new PdfException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }

        // p is non-null here, since newInstance either returns an object or throws.
        return (p != null) ? this.toIntOrZero(p) : null;
    }

    public StreamProcessor wrap(final PdfObject object) {
        return this.toIntOrZero(object);
    }

    public StreamProcessor create(final PdfDocument2 doc, final Class dest, final ClassMap classMap) throws PdfException, IOException {
        return this.createDestination(doc, dest, classMap);
    }

    public PdfObject unwrap(final StreamProcessor destination) {
        return this.toReference(destination);
    }

    public static DestinationPageResolver getInstance() {
        return DestinationPageResolver.INSTANCE;
    }

    static {
        INSTANCE = new DestinationPageResolver();
    }
}
