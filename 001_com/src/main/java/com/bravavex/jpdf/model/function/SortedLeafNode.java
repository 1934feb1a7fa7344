/*
 * A leaf that tracks min and max bounds, so LeafNode.insertPair widens them with each new key and
 * findValue returns null for keys outside them without scanning. BranchNode.findLeaf returns a
 * sorted leaf as soon as its bounds do not compare negative against the key.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public class SortedLeafNode extends LeafNode implements OrderedSet {
    public SortedLeafNode() {
    }

    public SortedLeafNode(SortedLeafNode other) {
        super(other);
    }

    public static boolean isSortedLeaf(PdfObject value) {
        return value.getTypeCode() == 65796;
    }

    public PdfObject copy() {
        return new SortedLeafNode(this);
    }

    public int compareKey(PdfObject key) throws PdfException, IOException {
        return compareToBounds(key);
    }

    public boolean appendEntry(PdfObject entry) throws PdfException,
            IOException {
        return extendLimits(entry);
    }

    public PdfObject getLastKey() throws PdfException, IOException {
        return getMax();
    }

    public PdfObject getFirstKey() throws PdfException, IOException {
        return getMin();
    }

    public int getTypeCode() {
        return 65796;
    }
}
