package com.bravavex.filechooser;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Watches the folder tree of a {@link FileChooserUI}: once a folder is
 * expanded (and its subfolders loaded), its row is refreshed by a
 * {@link NodeRefresher}, so that a folder without subfolders shows as a leaf.
 */
class TreeUIHost implements TreeExpansionListener {
	private final JTree tree;

	TreeUIHost(JTree tree) {
		this.tree = tree;
	}

	public void treeExpanded(TreeExpansionEvent event) {
		Object node = event.getPath().getLastPathComponent();
		// Deferred with invokeLater so the refresh runs after the expansion and the other
		// expansion listeners have finished.
		if (node instanceof FileNode)
			SwingUtilities.invokeLater(new NodeRefresher(this, tree, (FileNode) node));
	}

	/**
	 * Collapsing changes no row, so nothing is done.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
