package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * The outline dictionary of a document (the catalog's /Outlines entry, /Type /Outlines): the
 * root of the bookmark tree, wrapped by outline.Outline (part 001) and tree.PdfTreeNode (part 002,
 * under the name {@link com.bravavex.jpdf.write.PdfColorSpaceA}).
 */
public class OutlineRoot extends OutlineNode {

    public OutlineRoot() {
    }

    public OutlineRoot(PdfDictionary original) {
        super(original);
    }

    public int getType() {
        // 4096 is 0x1000, so isXObject counts the root as an outline object.
        return 4096;
    }

    public PdfObject copy() {
        return new OutlineRoot(this);
    }

    /** Makes an empty outline: /Type /Outlines, /Count 0. */
    public void initialize() throws PdfException, IOException {
        put(PdfName.of("Type"), PdfName.of("Outlines"));
        // /Count 0 is not negative, so adjustCount treats the new root as open.
        put(COUNT, new PdfNumber(0));
    }

    /** The first top-level item, or null for an empty outline. */
    public OutlineNode getRoot() throws PdfException, IOException {
        return getChild();
    }

    /**
     * Appends an item at the end of the top level. An item of another document is copied into
     * this outline's document first.
     */
    public void addItem(OutlineNode item, boolean otherDocument) throws PdfException, IOException {
        if (otherDocument && item instanceof OutlineBase)
            item = ((OutlineBase) item).load(getDocument());
        addChild(item);
    }

    /** The root has no parent item. */
    public OutlineNode getParentItem() {
        // The root never has a parent item, whatever its /Parent holds.
        return null;
    }

    /**
     * The root's level is its children, so first and last come from its own /First and /Last.
     */
    public OutlineNode getFirst() throws PdfException, IOException {
        return getChild();
    }

    /** Same as {@link #getFirst()} (part 002's outline panel). */
    public OutlineNode getFirstItem() throws PdfException, IOException {
        return getFirst();
    }

    public OutlineNode getLast() throws PdfException, IOException {
        return item(this, LAST);
    }
}
