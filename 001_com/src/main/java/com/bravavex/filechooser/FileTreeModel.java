/*
 * Tree model rooted at a RootNode; passing false means leaf status comes from each node's isLeaf
 * rather than from allowsChildren.
 */
package com.bravavex.filechooser;

import javax.swing.tree.DefaultTreeModel;

class FileTreeModel extends DefaultTreeModel {
	private final FileChooserUI chooser;
	
    public FileTreeModel(FileChooserUI chooser, RootNode rootNode) {
        super(rootNode, false);
        this.chooser = chooser;
    }	
}
