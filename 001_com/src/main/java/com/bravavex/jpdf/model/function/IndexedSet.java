/*
 * Parent node contract: find the LeafNode for a key, reach MinMaxNode children by index and count,
 * and insert a MinMaxNode child with a boolean result.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public interface IndexedSet extends ParentNode {

    LeafNode findLeaf(PdfObject key) throws PdfException, IOException;

    MinMaxNode getChild(int index) throws PdfException, IOException;

    int getChildCount() throws PdfException, IOException;

    boolean insertEntry(MinMaxNode node) throws PdfException, IOException;
}
