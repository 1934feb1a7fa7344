/*
 * Lazily loaded tree node that wraps a File for the chooser's directory tree. loadChildren asks
 * the chooser's FileSystemView for the folder's contents using its hidden-file setting, keeps only
 * directories outside legacy mode, sorts them and adds them as child FileNodes. reset clears the
 * loaded state through the base class and then tells the tree model that the node's structure
 * changed.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.swing.components.tree.LazyTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.DefaultTreeModel;

class FileNode extends LazyTreeNode implements Comparable {
	
	private final FileChooserUI chooser;
	
	public FileNode(FileChooserUI chooser, File file) {
		super(file);
		this.chooser = chooser;
	}
	
	public boolean isExpandable() {
		boolean result = this.isLoaded();
		// Outside legacy mode a node counts as expandable only until its children are loaded.
		return FileChooserUI.legacyMode?result:!result;
	}
	
	public boolean isLeaf() {
		boolean ret = this.isLoaded();
		if (FileChooserUI.legacyMode)
			return ret;
		// Until its children are loaded, the node is reported as non-leaf so the tree draws it as
		// expandable.
		if (!ret)
			return false;			   
		return super.isLeaf();
	}
	
	protected void loadChildren() {
		FileNode[] children = loadChildDirectories();
		for (int ii=0, len=children.length;ii<len;++ii) {
			this.add(children[ii]);
		}
	}
	
	private FileNode[] loadChildDirectories() {
		File[] files = chooser.fileChooser.getFileSystemView()
			.getFiles(this.getFile(),
				chooser.fileChooser.isFileHidingEnabled());
			ArrayList directories = new ArrayList();
			Object[] items = files;
			if (!FileChooserUI.legacyMode) {
				if (files!=null) {
					for (int ii=0, len=files.length;
						ii<len;++ii) {
						if (files[ii].isDirectory()) { 
							directories.add(new
								FileNode(chooser,
								files[ii]));		
						}					
					}
				}
				items = directories.toArray(new
					FileNode[0]);
			}
			// Arrays.sort orders the nodes through compareTo below.
			FileNode[] sorted = (FileNode[]) items; 
			Arrays.sort(sorted);
			return sorted;
	}
	
	public File getFile() {
		return(File)getUserObject();
	}
	
	public String toString() {
		return ((File)this.getUserObject())
			.toString();
	}
	
	public int compareTo(Object node) {
		// Outside legacy mode, an argument that is not a FileNode gives 1; otherwise the result is
		// File.compareTo on the two files, which orders them by abstract pathname.
		int result = (node instanceof FileNode) ? 1 : 0;					
		if (!FileChooserUI.legacyMode) {
			if (result == 0) return 1;
	 		result = this.getFile().compareTo(
				((FileNode)node).getFile());
		}
		return result;
	}
	
	public void reset() {
		// The base state is reset first; nodeStructureChanged then needs the model to be a
		// DefaultTreeModel and makes the tree re-query this node's children.
		super.reset();
		((DefaultTreeModel)chooser.tree.
			getModel()).nodeStructureChanged(this);		
	}
}
