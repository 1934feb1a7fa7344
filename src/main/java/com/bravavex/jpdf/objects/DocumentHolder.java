package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Part 002's name for the optional content properties of a document (the catalog's
 * /OCProperties, part 001's {@link FontTable}, which extends it): the layers (optional content
 * groups) and the default configuration that records their states.
 */
public abstract class DocumentHolder extends PdfDictionary2
{
    protected DocumentHolder()
    {
    }

    protected DocumentHolder(PdfDictionary original)
    {
        super(original);
    }

    /** @return the array of all layers (optional content groups), or null */
    public abstract PdfArray getChildren() throws PdfException, IOException;

    /** @return the default configuration, or null */
    public abstract FontResources getDescriptor() throws PdfException, IOException;

    /** Same as {@link #getChildren()}: the layers, each a {@link PropertyStore}. */
    public PdfArray getLayerOrder() throws PdfException, IOException
    {
        // Only delegates; subclasses supply the layers through getChildren().
        return getChildren();
    }

    /** Same as {@link #getDescriptor()}: the configuration told of each layer state change. */
    public DocumentListener getListener() throws PdfException, IOException
    {
        // The default configuration is the listener: the FontResources returned serves as a
        // DocumentListener.
        return getDescriptor();
    }
}
