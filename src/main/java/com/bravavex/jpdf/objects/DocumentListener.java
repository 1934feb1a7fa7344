package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Part 002's name for the default configuration of the optional content properties (part 001's
 * {@link FontResources}, which extends it): it records, per kind of use, the layers whose state
 * was set. Told of the changes made through print.ViewSettings.
 */
public abstract class DocumentListener extends PdfDictionary2
{
    protected DocumentListener()
    {
    }

    protected DocumentListener(PdfDictionary original)
    {
        super(original);
    }

    public abstract void addEntry(boolean flag, FontEntry entry) throws PdfException, IOException;

    public abstract void addCharEntry(boolean flag, FontEntry entry) throws PdfException, IOException;

    public abstract void addGlyphEntry(boolean flag, FontEntry entry) throws PdfException, IOException;

    /** The layer's locked state changed (see {@link PropertyStore#setLocked(boolean)}). */
    public void lockedChanged(boolean locked, PropertyStore layer) throws PdfException, IOException
    {
        // Locked changes go to addGlyphEntry; a layer that is not a FontEntry throws
        // ClassCastException.
        addGlyphEntry(locked, (FontEntry) layer);
    }

    /** The layer's selected state changed (see {@link PropertyStore#setSelected(boolean)}). */
    public void selectedChanged(boolean selected, PropertyStore layer) throws PdfException, IOException
    {
        // Selected changes go to addEntry; the same FontEntry cast applies.
        addEntry(selected, (FontEntry) layer);
    }

    /** The layer's hidden state changed (see {@link PropertyStore#setHidden(boolean)}). */
    public void hiddenChanged(boolean hidden, PropertyStore layer) throws PdfException, IOException
    {
        // Hidden changes go to addCharEntry; the same FontEntry cast applies.
        addCharEntry(hidden, (FontEntry) layer);
    }
}
