package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

/**
 * Go-to action dictionary (/S /GoTo) (type code 2305). Part 002 knows it as
 * {@link com.bravavex.jpdf.objects.dictionary.BasicField}.
 */
public class DestinationAnnotation extends AbstractField {

    public DestinationAnnotation() {
    }

    protected DestinationAnnotation(DestinationAnnotation other) {
        super(other);
    }

    public static boolean isType(PdfObject obj) {
        // A null argument throws NullPointerException; use isGoToType when null is possible.
        return obj.getTypeCode() == 2305;
    }

    public void reset() throws PdfException, IOException {
        // putDefault runs after super.reset, so it writes onto the state the superclass leaves.
        super.reset();
        putDefault(PdfNames.DESTINATION_ANNOTATION);
    }

    public PdfObject copy() {
        return new DestinationAnnotation(this);
    }

    public int getTypeCode() {
        return 2305;
    }

    /** Same as {@link #isType(PdfObject)} (name used by the outline items). */
    public static boolean isGoToType(PdfObject obj) {
        return obj != null && isType(obj);
    }

    /** The explicit destination (/D) of the action, or null when it is missing or a named one. */
    public LocalDestination getDestination() throws PdfException, IOException {
        // A LocalDestination is returned as is. An array is wrapped anew on every call. A name, a
        // string or anything else gives null.
        PdfObject dest = get(PdfNames.D);
        if (dest instanceof LocalDestination)
            return (LocalDestination) dest;
        if (dest == null || !PdfArray.isArray(dest))
            return null;
        // The wrapper takes the array's document, parent and reference, so it stands where the
        // array stands.
        LocalDestination destination = new LocalDestination((PdfArray) dest);
        destination.setDocument(dest.getDocument());
        destination.setParent(dest.getParent());
        destination.setReference(dest.getReference());
        return destination;
    }

    /** Sets the explicit destination (/D) of the action. */
    public void setDestination(LocalDestination destination) throws PdfException, IOException {
        put(PdfNames.D, destination);
    }

    /** Same as {@link #getDestination()}. */
    public LocalDestination getPageDest() throws PdfException, IOException {
        return getDestination();
    }

    /** Same as {@link #setDestination(LocalDestination)}. */
    public void setPageDest(LocalDestination destination) throws PdfException, IOException {
        setDestination(destination);
    }
}
