package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A node whose children are MinMaxNodes, accessed by index.
 */
public interface IndexedSet extends TreeNode2 {

    LeafNode findLeaf(PdfObject key) throws PdfException, IOException;

    MinMaxNode get(int index) throws PdfException, IOException;

    int size() throws PdfException, IOException;

    boolean add(MinMaxNode node) throws PdfException, IOException;
}
