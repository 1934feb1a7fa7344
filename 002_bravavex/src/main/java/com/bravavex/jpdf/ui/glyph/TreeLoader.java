/*
 * Loads a GlyphTreeNode's children when it is expanded and reports them to the DefaultTreeModel so
 * the tree shows them. While loading, the frame shows a wait cursor and is disabled. Any exception
 * is shown in an error dialog, and the frame is enabled again afterwards.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.jpdf.ui.DialogUtils;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This implementation of a TreeExpansionListener loads the children of a node
 * when the user expands it and tells the tree model about the inserted nodes.
 */
final class TreeLoader
    implements TreeExpansionListener
{
    private JFrame frame;
    private DefaultTreeModel model;

    public TreeLoader(DefaultTreeModel model, JFrame frame)
    {
        this.model = model;
        this.frame = frame;
    }

    public void treeCollapsed(TreeExpansionEvent e)
    {
    }

    public void treeExpanded(TreeExpansionEvent e)
    {
        final GlyphTreeNode node = (GlyphTreeNode) e.getPath().getLastPathComponent();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.setEnabled(false);
        try
        {
            boolean expanding = node.loadChildren();
            // The model is told about new children only when loadChildren returns true.
            if (expanding)
            {
                int[] children = new int[node.getChildCount()];
                int index = 0;
                Enumeration iter = node.children();
                    while (iter.hasMoreElements())
                    {
                        TreeNode iNode = (TreeNode) iter.nextElement();
                        // Takes getIndex of each child in enumeration order, so three children
                        // give {0, 1, 2} and all of them are reported as inserted.
                        children[index++] = node.getIndex(iNode);
                    }
                model.nodesWereInserted(node, children);
            }
        }
        catch (Exception ex)
            { DialogUtils.showError(ex); }
        frame.setEnabled(true);
        frame.setCursor(Cursor.getDefaultCursor());
     }
}
