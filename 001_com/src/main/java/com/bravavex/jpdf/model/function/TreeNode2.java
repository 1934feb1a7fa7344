/*
 * Base node contract: a settable parent link and an initialize step that may throw PdfException or
 * IOException.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface TreeNode2 {

    void setParent(TreeNode2 parent);

    TreeNode2 getTreeParent();

    void initialize() throws PdfException, IOException;
}
