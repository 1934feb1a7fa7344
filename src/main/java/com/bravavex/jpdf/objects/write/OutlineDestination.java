package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Part 002's name for the outline item that carries a destination (/Dest), as its outline panel
 * sees it: the destination comes as a {@link PdfNumberOperator}. The item read from a document is
 * an {@link ActionOutline} (through write.PdfColorSpaceE).
 */
public abstract class OutlineDestination extends OutlineBase
{
    protected OutlineDestination()
    {
    }

    protected OutlineDestination(OutlineDestination original)
    {
        // Copies through the OutlineBase copy constructor; this class adds no state of its own.
        super(original);
    }

    /** @return whether the object is an outline item with a destination */
    public static boolean matches(PdfObject obj)
    {
        // Uses the ActionOutline test, because an item with a destination read from a document is
        // an ActionOutline, as the names stand.
        return ActionOutline.isActionType(obj);
    }

    /** @return the destination of the item, or null */
    public abstract PdfNumberOperator getValueObject() throws PdfException, IOException;

    /** Same as {@link #getValueObject()}. */
    public PdfNumberOperator getNumberOperator() throws PdfException, IOException
    {
        // Delegates, so subclasses implement only getValueObject and both names give the same
        // destination.
        return getValueObject();
    }
}
