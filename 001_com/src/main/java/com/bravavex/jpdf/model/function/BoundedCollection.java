/*
 * Tree node contract for PdfObject key-value pairs: insert with a boolean result, lookup by key,
 * listing keys as a raw List, and removal, each able to throw PdfException or IOException.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.List;

public interface BoundedCollection extends TreeNode2 {

    boolean insertPair(PdfObject key, PdfObject value) throws PdfException, IOException;

    PdfObject findValue(PdfObject key) throws PdfException, IOException;

    List getKeys() throws PdfException, IOException;

    void removePair(PdfObject key) throws PdfException, IOException;
}
