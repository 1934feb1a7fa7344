/*
 * Builds a real directory with two folders and a file, and browses it through a chooser that uses
 * FileChooserUI. It checks that a folder node lists only subfolders, sorted by name, and that
 * approving a selected tree path sets the chosen file and notifies the chooser's listeners.
 */
package com.bravavex.filechooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 001: the folder-tree chooser lists subfolders in order and approves the chosen one. */
class FileChooserUITest {

	@TempDir
	Path dir;

	@Test
	void treeListsFoldersAndApprovesTheSelectedOne() throws Exception {
		// Folder b is made before a, and a plain file sits beside them, so the child checks below
		// prove that children are sorted by name and that files are left out.
		Files.createDirectory(dir.resolve("b"));
		Files.createDirectory(dir.resolve("a"));
		Files.createFile(dir.resolve("c.txt"));

		// The JFileChooser constructor calls updateUI, so this override installs a FileChooserUI
		// and getUI returns it.
		JFileChooser chooser = new JFileChooser() {
			public void updateUI() {
				setUI(new FileChooserUI(this));
			}
		};
		FileChooserUI ui = (FileChooserUI) chooser.getUI();
		FileNode node = new FileNode(ui, dir.toFile());
		assertFalse(node.isLeaf());
		assertEquals(2, node.getChildCount());
		File a = ((FileNode) node.getChildAt(0)).getFile();
		assertEquals("a", a.getName());
		assertEquals("b", ((FileNode) node.getChildAt(1)).getFile().getName());

		String[] command = { null };
		chooser.addActionListener(e -> command[0] = e.getActionCommand());
		assertFalse(ui.getApproveSelectionAction() == null);
		// The path runs from the tree root through the temporary folder's node to that node's
		// first child, folder a; after this selection the approve action must be enabled.
		ui.tree.setSelectionPath(new TreePath(new Object[] { ui.tree.getModel().getRoot(), node, node.getChildAt(0) }));
		ApproveAction approve = findApprove(chooser);
		assertTrue(approve.isEnabled());
		// Even with a null event, approving must make a the selected file and fire
		// APPROVE_SELECTION to the chooser's action listeners.
		approve.actionPerformed(null);
		assertEquals(a, chooser.getSelectedFile());
		assertEquals(JFileChooser.APPROVE_SELECTION, command[0]);
	}

	/**
	 * Searches the component tree depth first for a button whose action is an ApproveAction, and
	 * returns null if no such button exists.
	 */
	private static ApproveAction findApprove(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton
					&& ((javax.swing.AbstractButton) child).getAction() instanceof ApproveAction) {
				return (ApproveAction) ((javax.swing.AbstractButton) child).getAction();
			}
			if (child instanceof java.awt.Container) {
				ApproveAction found = findApprove((java.awt.Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
