/*
 * Runnable that reports a node change to the tree's DefaultTreeModel and then repaints the tree,
 * so the FileNode's row is redrawn when it runs.
 */
package com.bravavex.filechooser;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

class NodeRefresher implements Runnable {
	private final JTree tree;
	private final FileNode node;
	private final TreeUIHost treeHost;
	
	NodeRefresher(TreeUIHost treeHost,
		JTree tree,
		FileNode node) {
		this.treeHost = treeHost;
		this.tree = tree;
		this.node = node;
	}
	
	public void run() {
		((DefaultTreeModel)tree.getModel()).nodeChanged(
			node);
		// nodeChanged above needs the tree's model to be a DefaultTreeModel.
		tree.repaint();
	}
}
