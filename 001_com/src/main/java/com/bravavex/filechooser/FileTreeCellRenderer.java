/*
 * Tree cell renderer for the chooser's directory tree. It labels each FileNode with its FileView
 * name, and adds the FileView icon unless a native look and feel is active on a native platform.
 * In legacy mode it returns itself without updating anything.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.swing.platform.NativeLookSupport;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeCellRenderer;

class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	private final FileChooserUI chooser;

	FileTreeCellRenderer(FileChooserUI chooser) {
		this.chooser = chooser;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		boolean legacy = FileChooserUI.legacyMode;
		if (legacy) return this;

		// leaf is always passed as false, so the base renderer treats every row as a non-leaf when
		// it picks its default icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, false,
				row, hasFocus);

		if (value instanceof FileNode) {
			FileNode node = (FileNode) value;
			JLabel label = this;
			FileView fileView = this.chooser.getFileView(this.chooser.fileChooser);
			File file = node.getFile();

			if (!legacy) {
				label.setText(fileView.getName(file));

				// On a native look and feel running on a native platform, the default icon set by
				// the base renderer is kept.
				if (!NativeLookSupport.isNativePlatform()
						|| !UIManager.getLookAndFeel().isNativeLookAndFeel()) {
					label = this;
					fileView = this.chooser.getFileView(this.chooser.fileChooser);
					file = node.getFile();
					label.setIcon(fileView.getIcon(file));
				}
			} else {
				label.setIcon(fileView.getIcon(file));
			}
		}
		return this;
	}
}
