/*
 * Lazily loaded root of the chooser tree that wraps a FileSystemView. loadChildren adds one
 * FileNode for each file-system root in sorted order, and toString shows "/" for the root row.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.swing.components.tree.LazyTreeNode;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileSystemView;

class RootNode extends LazyTreeNode {
	private final FileChooserUI chooser;
	
	public RootNode(FileChooserUI chooser, FileSystemView fileSystem) {
		super(fileSystem);
		this.chooser = chooser;
	}
	
	protected void loadChildren() {
		File[] files = ((FileSystemView)this.getUserObject()).getRoots();
		// Outside legacy mode, a null root list leaves the node without children.
		if (files == null) if (!FileChooserUI.legacyMode) return;
		// Arrays.sort on File values orders them by pathname.
		Arrays.sort(files);
		for (int ii=0, len=files.length;ii<len;++ii) {
			this.add(new FileNode(chooser, files[ii]));								
		}
	}
	
	public String toString() {
		return "/";
	}
}
