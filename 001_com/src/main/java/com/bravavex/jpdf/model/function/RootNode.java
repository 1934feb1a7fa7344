/*
 * A branch node that is not an OrderedSet, so it keeps no key bounds. BranchNode.insertEntry never
 * widens limits on it, and its positive-comparison path returns false. findLeaf repeats
 * BranchNode's search but reads the CHILDREN entry directly.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public class RootNode extends BranchNode {
    public RootNode() {
    }

    public RootNode(RootNode other) {
        super(other);
    }

    public static boolean isRootNode(PdfObject value) {
        return value.getTypeCode() == 65793;
    }

    public PdfObject copy() {
        return new RootNode(this);
    }

    /**
     * Returns the first child from the end whose compareKey result is not negative if it is a
     * sorted leaf, and descends into any other such child. If all are negative, it falls back to
     * the child at index 0.
     */
    public LeafNode findLeaf(PdfObject key) throws PdfException, IOException {
        MinMaxNode child = null;
        PdfArray children = (PdfArray) lookupValue(PdfNames.CHILDREN);
        int count = children.size();
        for (int k = count - 1; k >= 0; k--) {
            child = (MinMaxNode) children.getResolvedItem(k,
                    Constants.NODE_TYPE);
            child.setParent((ParentNode) this);
            int cmp = ((OrderedSet) child).compareKey(key);
            if (cmp < 0) {
                continue;
            }
            if (SortedLeafNode.isSortedLeaf(child)) {
                break;
            }
            return ((IndexedSet) child).findLeaf(key);
        }
        if ((child != null) && (InnerNode.isInnerNode(child))) {
            return ((IndexedSet) child).findLeaf(key);
        }
        return (LeafNode) child;
    }

    public int getTypeCode() {
        return 65793;
    }
}
