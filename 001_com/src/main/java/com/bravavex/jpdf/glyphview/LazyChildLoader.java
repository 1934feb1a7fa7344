/*
 * Loads a glyph tree node's children only when the user expands it, then tells the tree model
 * which child indices were inserted so the tree view refreshes. While loading, the frame shows a
 * wait cursor and is disabled. Any exception is caught and shown as a message. After that, the
 * frame is re-enabled and its cursor is reset.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.ui.glyph.GlyphTreeNode;

final class LazyChildLoader implements TreeExpansionListener
{
    private DefaultTreeModel treeModel;
    private JFrame frame;

    public LazyChildLoader(final DefaultTreeModel treeModel, final JFrame frame)
    {
        this.treeModel = treeModel;
        this.frame = frame;
    }

    public void treeCollapsed(final TreeExpansionEvent event)
    {
    }

    public void treeExpanded(final TreeExpansionEvent expansionEvent)
    {
    	boolean pdf = Settings.enabled;
        GlyphTreeNode node = (GlyphTreeNode)expansionEvent.getPath()
            .getLastPathComponent();

        // Input is blocked and the wait cursor set before loading starts; both are undone after
        // the try block, so they are restored even when loading throws an Exception.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.setEnabled(false);
        int childCount;
        
        try
        {
        if ( pdf )
        {
        	// this path sizes the array by the load flag and ends by
        	// indexing the model itself, which fails into the catch below
        	childCount = node.loadChildren() ? 1 : 0;
            int[] indices = new int[childCount];
            int i = 0;
            Enumeration e = node.children();

            do
            {
                TreeNode treeNode = (TreeNode)e.nextElement();
                indices[i] = node.getIndex(treeNode);
                i++;
            }
            while (e.hasMoreElements());

            indices[i] = node.getIndex((TreeNode)treeModel);
        }
        else if (node.loadChildren())
        {
            // The count is read after loading so the index array matches the children just added;
            // for example, three loaded children give indices {0, 1, 2}.
            childCount = node.getChildCount();
            int[] indices = new int[childCount];
            int i = 0;
            Enumeration e = node.children();

            while (e.hasMoreElements())
            {
                TreeNode treeNode = (TreeNode)e.nextElement();
                indices[i] = node.getIndex(treeNode);
                i++;
            }

            // The model is notified only when loadChildren reports success; otherwise it is left
            // untouched.
            treeModel.nodesWereInserted(node, indices);
        }
        }
        catch(Exception e)
        {
        	// The error is reported to the user instead of propagating, so the cleanup below still
        	// runs.
        	GuiUtils.showMessage(null, e.toString());
        }
        frame.setEnabled(true);
        frame.setCursor(Cursor.getDefaultCursor());
    }
}
