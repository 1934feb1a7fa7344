package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.List;

/**
 * A tree node that holds values and can test whether they fall within a min/max range.
 */
public interface BoundedCollection extends TreeNode2 {

    boolean covers(PdfObject min, PdfObject max) throws PdfException, IOException;

    PdfObject clampTo(PdfObject value) throws PdfException, IOException;

    List getMembers() throws PdfException, IOException;

    void removeValue(PdfObject value) throws PdfException, IOException;
}
