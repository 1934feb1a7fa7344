/*
 * An outline item whose action is reached through getDestination and setDestination, which
 * subclasses implement. getStreamObject and setStreamObject present that action as an
 * AbstractField, and isInstance leaves the type test to DestinationOutline.
 */
package com.bravavex.jpdf.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Part 002's name for the outline item that carries an action dictionary
 * ({@link DestinationOutline}, which extends it), as tree.PdfStreamNode wraps it.
 */
public abstract class PdfColorSpaceC extends com.bravavex.jpdf.objects.write.OutlineAction {

    protected PdfColorSpaceC() {
    }

    protected PdfColorSpaceC(PdfColorSpaceC original) {
        super(original);
    }

    /**
     * Judges the object with DestinationOutline's test alone.
     */
    public static boolean isInstance(PdfObject obj) {
        return DestinationOutline.isDestinationType(obj);
    }

    public abstract Annotation getDestination() throws PdfException, IOException;

    public abstract void setDestination(Annotation annotation) throws PdfException, IOException;

    /**
     * Returns null both when no action is set and when the action is an Annotation that is not an
     * AbstractField.
     */
    public AbstractField getStreamObject() throws PdfException, IOException {
        Annotation action = getDestination();
        return action instanceof AbstractField ? (AbstractField) action : null;
    }

    /**
     * A null argument is passed to setDestination unchanged.
     */
    public void setStreamObject(AbstractField action) throws PdfException, IOException {
        setDestination(action);
    }
}
