package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Part 002's name for a layer (optional content group, part 001's {@link FontEntry}, which extends
 * it): its name and the states print.ViewSettings sets.
 */
public abstract class PropertyStore extends PdfDictionary2
{
    protected PropertyStore()
    {
    }

    protected PropertyStore(PdfDictionary original)
    {
        // Passes the original unchanged to the PdfDictionary2 constructor.
        super(original);
    }

    /**
     * Subclasses provide the name and the three states. The aliases below only forward to them.
     */
    public abstract PdfString getName() throws PdfException, IOException;

    public abstract void setLocked(boolean flag) throws PdfException, IOException;

    public abstract void setRequired(boolean flag) throws PdfException, IOException;

    public abstract void setReadOnly(boolean flag) throws PdfException, IOException;

    /** Same as {@link #getName()}. */
    public PdfString getValue() throws PdfException, IOException
    {
        return getName();
    }

    /** Same as {@link #setRequired(boolean)}. */
    public void setSelected(boolean flag) throws PdfException, IOException
    {
        // setSelected changes the Required state, so overriding setRequired changes this too.
        setRequired(flag);
    }

    /** Same as {@link #setReadOnly(boolean)}. */
    public void setHidden(boolean flag) throws PdfException, IOException
    {
        // setHidden changes the ReadOnly state, not a separate hidden state.
        setReadOnly(flag);
    }
}
