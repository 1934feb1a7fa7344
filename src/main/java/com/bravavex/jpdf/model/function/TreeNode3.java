package com.bravavex.jpdf.model.function;

/**
 * The name the content dictionary uses for a branch node of a value tree (root or inner node).
 */
public interface TreeNode3 extends IndexedSet {
}
