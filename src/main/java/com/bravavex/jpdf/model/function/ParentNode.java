package com.bravavex.jpdf.model.function;

/**
 * A tree node that other nodes name as their parent (the branch nodes holding children).
 */
public interface ParentNode extends TreeNode2 {
}
