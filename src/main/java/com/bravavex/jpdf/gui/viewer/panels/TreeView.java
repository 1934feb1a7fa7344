package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.annotation.widget.PdfPage;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel showing a tree of pages with a context menu ({@link TreePopupListener} shows the menu
 * and opens the page of a double-clicked node).
 */
abstract class TreeView extends JPanel
{
    /** The tree shown. */
    JTree tree;

    /** The context menu of the tree's nodes. */
    JPopupMenu popupMenu;

    /** @return the page of the selected node, or null */
    PdfPage getSelectedPage()
    {
        // Null when nothing is selected.
        Object node = tree.getLastSelectedPathComponent();
        if (node instanceof DefaultMutableTreeNode)
        {
            Object page = ((DefaultMutableTreeNode) node).getUserObject();
            // Nodes that hold no page also give null.
            if (page instanceof PdfPage)
                return (PdfPage) page;
        }
        return null;
    }

    /** Shows the page. */
    abstract void openPage(PdfPage page);
}
