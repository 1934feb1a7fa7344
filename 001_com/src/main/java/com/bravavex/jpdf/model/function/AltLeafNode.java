/*
 * A leaf node that is not an OrderedSet, so LeafNode.insertPair never widens its limits and
 * returns false, and findValue skips the bounds check.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.objects.PdfObject;

public class AltLeafNode extends LeafNode {
    public AltLeafNode() {
    }

    public AltLeafNode(AltLeafNode other) {
        super(other);
    }

    /**
     * Matches the same type code that getTypeCode returns.
     */
    public static boolean isAltLeaf(PdfObject value) {
        return value.getTypeCode() == 65794;
    }

    public PdfObject copy() {
        return new AltLeafNode(this);
    }

    public int getTypeCode() {
        return 65794;
    }
}
