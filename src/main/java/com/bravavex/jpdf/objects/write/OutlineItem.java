package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.outline.Outline;

import java.io.IOException;

/**
 * Part 002's name for an item of the document outline ({@link Outline}), as its outline panel
 * walks it: the children are reached through {@link #getChildren()} (the first child item).
 */
public interface OutlineItem extends Outline
{
    /** @return the first child item, or null */
    OutlineItem getChildren() throws PdfException, IOException;

    /**
     * The next item on the same level, or null after the last; walk a level with getChildren, then
     * getNext.
     */
    OutlineItem getNext() throws PdfException, IOException;
}
