/*
 * A branch node that also tracks min and max bounds, so a parent BranchNode can compare keys
 * against it and descend into it. Its OrderedSet methods map directly onto MinMaxNode: compareKey
 * to compareToBounds, appendEntry to extendLimits, and first and last key to min and max.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public class InnerNode extends BranchNode implements OrderedSet {
    public InnerNode() {
    }

    public InnerNode(InnerNode other) {
        super(other);
    }

    /**
     * BranchNode uses this test to choose between descending into a child and treating it as a
     * leaf.
     */
    public static boolean isInnerNode(PdfObject value) {
        return value.getTypeCode() == 65795;
    }

    public PdfObject copy() {
        return new InnerNode(this);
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
        return 65795;
    }
}
