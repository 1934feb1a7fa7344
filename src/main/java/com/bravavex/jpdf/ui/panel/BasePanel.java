package com.bravavex.jpdf.ui.panel;

/** Base of part 002's facade panels; the same as {@link com.bravavex.jpdf.u.i.tree.BasePanel}. */
public abstract class BasePanel extends com.bravavex.jpdf.u.i.tree.BasePanel {
}
