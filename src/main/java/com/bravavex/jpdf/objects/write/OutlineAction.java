package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Part 002's name for the outline item that carries an action (/A), as its outline panel sees it.
 * The item read from a document is a {@link DestinationOutline} (through write.PdfColorSpaceC).
 */
public abstract class OutlineAction extends OutlineBase
{
    protected OutlineAction()
    {
    }

    protected OutlineAction(OutlineAction original)
    {
        // Copies through the OutlineBase copy constructor; this class adds no state of its own.
        super(original);
    }

    /** @return whether the object is an outline item with an action */
    public static boolean matches(PdfObject obj)
    {
        // Uses the DestinationOutline test, because an item with an action read from a document is
        // a DestinationOutline; keep both in step.
        return DestinationOutline.isDestinationType(obj);
    }

    /** @return the action dictionary of the item, or null */
    public abstract AbstractField getStreamObject() throws PdfException, IOException;

    /** Same as {@link #getStreamObject()}. */
    public AbstractField getField() throws PdfException, IOException
    {
        // Delegates, so subclasses implement only getStreamObject and both names give the same
        // dictionary.
        return getStreamObject();
    }
}
