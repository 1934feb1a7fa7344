/*
 * A read-only, single-selection Swing tree of NamedTreeNode items shown with a hidden root and
 * root handles. Every constructor ends with configure, which applies these display settings and
 * installs a NodeCellRenderer. The no-argument constructor first builds an empty NamedTreeNode
 * root through initRoot. addNode, removeNode and refresh cast the model to DefaultTreeModel, so
 * they need the model that setRootNode creates or one of that type passed in.
 */
package com.bravavex.jpdf.ui;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public final class BookmarkTree extends JTree {
    /**
     * Label of the invisible root that initRoot creates.
     */
    private static final String ROOT_LABEL = "".intern();

    /**
     * The root is built before configure, and configure then keeps it hidden.
     */
    public BookmarkTree() {
        initRoot();
        configure();
    }

    public BookmarkTree(Hashtable t) {
        super(t);
        configure();
    }

    public BookmarkTree(Object[] v) {
        super(v);
        configure();
    }

    public BookmarkTree(TreeModel newModel) {
        super(newModel);
        configure();
    }

    public BookmarkTree(TreeNode root) {
        super(root);
        configure();
    }

    public BookmarkTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        configure();
    }

    public BookmarkTree(Vector value) {
        super(value);
        configure();
    }

    /**
     * Replaces the whole model, so any nodes added before are dropped from the tree.
     */
    public void initRoot() {
        setRootNode(new NamedTreeNode(ROOT_LABEL));
        setRootVisible(false);
    }

    /**
     * Requires the root to be a NamedTreeNode, as initRoot and setRootNode provide; any other root
     * makes this cast fail.
     */
    public NamedTreeNode getRootNode() {
        return (NamedTreeNode) getModel().getRoot();
    }

    private void configure() {
        setEditable(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        setRootVisible(false);

        // setBackground casts the renderer back to NodeCellRenderer, so it relies on this being
        // installed.
        NodeCellRenderer r = new NodeCellRenderer();
        setCellRenderer(r);
    }

    /**
     * Appends the child after the parent's existing children: a parent with two children gets the
     * new one at index 2. Inserting through the model notifies the view.
     */
    public void addNode(NamedTreeNode parent, NamedTreeNode child) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode m = parent;
        // With controlFlag at 0, a null parent means the root.
        if (IconCache.controlFlag == 0) {
            if (m == null) {
                m = getRootNode();
                parent = (NamedTreeNode) m;
            }
        }
        model.insertNodeInto(child, parent, parent.getChildCount());
    }

    /**
     * Reloading reports the whole structure as changed, which covers edits made directly on nodes
     * rather than through the model.
     */
    public void refresh() {
        DefaultTreeModel m = (DefaultTreeModel) getModel();
        DefaultTreeModel l = m;
        if (IconCache.controlFlag == 0) {
            if (l == null) {
                return;
            }
        }
        l.reload();
    }

    /**
     * DefaultTreeModel rejects a node that has no parent with an IllegalArgumentException.
     */
    protected void removeNode(NamedTreeNode node) {
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        model.removeNodeFromParent(node);
    }

    /**
     * Each call creates a new DefaultTreeModel around the given root.
     */
    public void setRootNode(NamedTreeNode root) {
        DefaultTreeModel newmodel = new DefaultTreeModel(root);
        setModel(newmodel);
    }

    /**
     * Unselected cells are painted in the same colour as the tree, so the rows blend into the
     * background.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        DefaultTreeCellRenderer renderer = (NodeCellRenderer) getCellRenderer();
        if (IconCache.controlFlag == 0) {
            if (renderer == null) {
                return;
            }
        }
        renderer.setBackgroundNonSelectionColor(c);
    }
}
