package com.bravavex.jpdf.u.i.tree;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 * A panel showing a tree with a context menu, which {@link PopupMouseListener} shows over the
 * node under the mouse.
 */
abstract class TreePanel extends JPanel
{
    /** The tree shown. */
    JTree tree;

    /** The context menu of the tree's nodes. */
    JPopupMenu popupMenu;
}
