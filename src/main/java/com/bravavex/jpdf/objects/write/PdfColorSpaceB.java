/*
 * Adapts OutlineNode's editing calls for part 002's tree: each method forwards to one OutlineNode
 * method, which keeps the links and /Count values in step.
 */
package com.bravavex.jpdf.objects.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.xobject.OutlineNode;

import java.io.IOException;

/**
 * Part 002's name for the raw outline item node ({@link OutlineNode}), as wrapped by tree.PdfNode.
 */
public abstract class PdfColorSpaceB extends OutlineNode {

    protected PdfColorSpaceB() {
    }

    protected PdfColorSpaceB(PdfDictionary original) {
        super(original);
    }

    /**
     * Places the node right after this item on the same level, not beneath it; throws PdfException
     * when this item has no /Parent dictionary.
     */
    public void moveChild(PdfColorSpaceB node) throws PdfException, IOException {
        addNext(node);
    }

    public void linkChild(PdfColorSpaceB node) throws PdfException, IOException {
        addChild(node);
    }

    public String getName() throws PdfException, IOException {
        return getTitle();
    }

    public void setName(String title) throws PdfException, IOException {
        setTitle(title);
    }

    /**
     * Removes this item; with preserve true its children take its place.
     */
    public void setValue(boolean preserve) throws PdfException, IOException {
        removeFromTree(preserve);
    }
}
