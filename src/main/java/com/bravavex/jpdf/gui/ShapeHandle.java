package com.bravavex.jpdf.gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of part 001's outline panel: a single-selection tree of {@link LabeledTreeNode}s that
 * shows each node's label and tooltip (part 002's ui.BookmarkTree under 001's member names).
 */
public class ShapeHandle extends JTree
{
    /**
     * Builds an empty single-selection tree whose cells show each node's label and tooltip.
     */
    public ShapeHandle()
    {
        // The model is replaced first so the sample model JTree builds is never shown, and
        // getRootNode always finds a LabeledTreeNode as root.
        clearTree();
        setEditable(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        setCellRenderer(new LabelRenderer());
        // A non-null tooltip text registers the tree with the tooltip manager, so the renderer's
        // per-node tooltips appear; the text itself is never shown.
        setToolTipText("");
    }

    /** Empties the tree: a hidden, blank root. */
    public void clearTree()
    {
        addRootNode(new LabeledTreeNode(""));
        setRootVisible(false);
    }

    /** Makes the node the root of the tree. */
    public void addRootNode(LabeledTreeNode root)
    {
        // A new model drops every earlier node.
        setModel(new DefaultTreeModel(root));
    }

    /** @return the root node */
    public LabeledTreeNode getRootNode()
    {
        return (LabeledTreeNode) getModel().getRoot();
    }

    /** Appends the child to the parent (to the root when the parent is null). */
    public void addChild(LabeledTreeNode parent, LabeledTreeNode child)
    {
        // A null parent means the root.
        if (parent == null)
            parent = getRootNode();
        ((DefaultTreeModel) getModel()).insertNodeInto(child, parent, parent.getChildCount());
    }

    /** Shows the nodes added since the last update. */
    public void updateTree()
    {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        // Reload rebuilds from the root, which collapses expanded nodes.
        if (model != null)
            model.reload();
    }

    // Shows the label (and tooltip) of a LabeledTreeNode.
    private static final class LabelRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // The super call sets icon, colours and selection look; text and tooltip are set after
            // it.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof LabeledTreeNode)
            {
                LabeledTreeNode node = (LabeledTreeNode) value;
                setText(node.getLabel());
                setToolTipText(node.getTooltip());
            }
            // One label is reused for every cell.
            return this;
        }
    }
}
