/*
 * Key-ordered node contract. In its normal path, MinMaxNode.extendLimits calls appendEntry on an
 * OrderedSet parent each time a child's limits widen.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public interface OrderedSet extends TreeNode2 {

    int compareKey(PdfObject value) throws PdfException, IOException;

    boolean appendEntry(PdfObject value) throws PdfException, IOException;

    PdfObject getFirstKey() throws PdfException, IOException;

    PdfObject getLastKey() throws PdfException, IOException;
}
