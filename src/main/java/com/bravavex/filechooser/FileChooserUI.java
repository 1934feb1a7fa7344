package com.bravavex.filechooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A file chooser look that shows the folders of the file system as a tree
 * ({@link RootNode} and {@link FileNode}, loaded when first expanded) above
 * approve and cancel buttons. Approving selects the folder chosen in the tree.
 */
public class FileChooserUI extends BasicFileChooserUI {

	/** Legacy switch of this package; the normal code paths run while it is false. */
	public static boolean legacyMode = false;

	protected JFileChooser fileChooser;

	protected JTree tree;

	/**
	 * Made once in the constructor, so the same view outlives uninstallComponents and a later
	 * reinstall.
	 */
	private final CachingFileView fileView;

	private ApproveAction approveAction;

	public static ComponentUI createUI(JComponent c) {
		// Every chooser gets its own UI, since the UI keeps the chooser, tree and approve action.
		return new FileChooserUI((JFileChooser) c);
	}

	public FileChooserUI(JFileChooser fileChooser) {
		super(fileChooser);
		this.fileChooser = fileChooser;
		this.fileView = new CachingFileView(this);
	}

	/**
	 * The file view of the chooser's own class, made accessible as the base
	 * of {@link CachingFileView}.
	 */
	public class FileViewBase extends BasicFileView {
	}

	public void installComponents(JFileChooser fc) {
		// Set again here, so the field follows the chooser the UI was last installed on.
		fileChooser = fc;
		fc.setLayout(new BorderLayout(0, 5));
		fc.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Made before the tree, whose selection listener enables and disables it.
		approveAction = new ApproveAction(this);

		tree = new JTree(new FileTreeModel(this, new RootNode(this, fc.getFileSystemView())));
		// The root stays hidden with handles shown, so the top folders form the first visible
		// level.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// One selection only, since approving commits a single folder.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new FileTreeCellRenderer(this));
		tree.addTreeExpansionListener(new TreeUIHost(tree));
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Approve is enabled only while a FileNode row is selected.
				approveAction.setEnabled(getSelectedFile() != null);
			}
		});
		fc.add(new JScrollPane(tree), BorderLayout.CENTER);

		// The buttons are built only when the chooser shows control buttons; the tree is added
		// either way.
		if (fc.getControlButtonsAreShown()) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
			JButton approve = new JButton(approveAction);
			approve.setText(getApproveButtonText(fc));
			approve.setToolTipText(getApproveButtonToolTipText(fc));
			buttons.add(approve);
			JButton cancel = new JButton(getCancelSelectionAction());
			cancel.setText(cancelButtonText);
			cancel.setToolTipText(cancelButtonToolTipText);
			buttons.add(cancel);
			fc.add(buttons, BorderLayout.SOUTH);
		}
	}

	public void uninstallComponents(JFileChooser fc) {
		fc.removeAll();
		// Cleared so getSelectedFile returns null once the components are gone.
		tree = null;
		approveAction = null;
	}

	public FileView getFileView(JFileChooser fc) {
		return fileView;
	}

	/**
	 * Makes the folder selected in the tree the selected file of the chooser.
	 */
	void commitSelection() {
		File file = getSelectedFile();
		// With nothing selected, the chooser's selected file is left as it was.
		if (file != null)
			fileChooser.setSelectedFile(file);
	}

	private File getSelectedFile() {
		if (tree == null)
			return null;
		TreePath path = tree.getSelectionPath();
		// Only FileNode rows stand for folders; other nodes and an empty selection give null.
		if (path == null || !(path.getLastPathComponent() instanceof FileNode))
			return null;
		return ((FileNode) path.getLastPathComponent()).getFile();
	}
}
