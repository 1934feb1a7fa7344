package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * An item of the document outline (bookmarks) as part 001's outline panel walks it: a title, the
 * first child item and the next item on the same level. Every outline item dictionary
 * ({@link com.bravavex.jpdf.objects.xobject.OutlineNode}) is one.
 */
public interface Outline extends PdfObject
{
    /**
     * A walker goes down through getFirstChild and along through getNext until either returns
     * null.
     */
    String getTitle() throws PdfException, IOException;

    /** @return whether the item has child items (/First) */
    boolean hasChildren();

    /** @return the first child item, or null */
    Outline getFirstChild() throws PdfException, IOException;

    /** @return the next item on the same level, or null */
    Outline getNext() throws PdfException, IOException;
}
