/*
 * Swing panel that lists a document's seal-service entries in a tree on the left and shows a
 * rendered image of the selected entry on the right. setDocument loads the entry names into the
 * tree model. Selecting a node runs valueChanged, which looks the name up through the same seal
 * service and renders it. All child components are created lazily by their getters on the first
 * call, which the constructor makes through layoutComponents. showDialog wraps the panel in a
 * modal dialog.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.services.SealService;
import com.bravavex.jpdf.ui.DialogUtils;

public class DocumentTreePanel extends JPanel implements TreeSelectionListener {

	// Lists the named entries of a document and previews the selected one as an image.
	public static final void showDialog(PdfDocument document, Component parent)
			throws IOException, JpdfException {
		JDialog dialog = new JDialog(DialogUtils.getFrame(parent));
		// Because the dialog is modal, setVisible blocks until the user closes it, so dispose runs
		// only after that.
		dialog.setModal(true);
		DocumentTreePanel panel = new DocumentTreePanel();
		panel.setDocument(document);
		dialog.getContentPane().add(panel);
		dialog.pack();
		DialogUtils.center(dialog);
		dialog.setVisible(true);
		dialog.dispose();
	}

	public DocumentTreePanel() {
		layoutComponents();
	}

	public void addSelectionListener(TreeSelectionListener ls) {
		getTree().addTreeSelectionListener(ls);
	}

	private DefaultMutableTreeNode buildTree() throws IOException,
			JpdfException {
		// The root carries a label from the string table and holds one child per entry key, in the
		// key set's iteration order; a document with no entries yields a tree with only the root.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(DocumentTreePanel.strings[1]);

		for (Iterator iter = this.document.getSealService().getEntries().keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			DefaultMutableTreeNode nodeNode = new DefaultMutableTreeNode(key);
			rootNode.add(nodeNode);
		}
		return rootNode;
	}

	private JSplitPane getSplitPane() {
		if (this.splitPane == null) {
			this.splitPane = new JSplitPane();
			this.splitPane.setLeftComponent(getTreeScroll());
			this.splitPane.setRightComponent(getPreviewScroll());
			// The 0.4 is a proportional location, giving the tree pane 40 percent of the split.
			this.splitPane.setDividerLocation(0.4D);
		}
		return this.splitPane;
	}

	private JPanel getPreviewPanel() {
		if (this.previewPanel == null) {
			// The preview label is created only here, and valueChanged depends on it; the
			// constructor's layout chain reaches this getter before any selection can happen.
			this.previewLabel = new JLabel();
			// Zero is SwingConstants.CENTER, so the image and its text are centred horizontally.
			this.previewLabel.setHorizontalAlignment(0);
			this.previewLabel.setHorizontalTextPosition(0);
			this.previewLabel.setText("");
			this.previewPanel = new JPanel();
			this.previewPanel.setLayout(new BorderLayout());
			this.previewPanel.add(this.previewLabel, DocumentTreePanel.strings[0]);
		}
		return this.previewPanel;
	}

	private JScrollPane getPreviewScroll() {
		if (this.previewScroll == null) {
			this.previewScroll = new JScrollPane();
			this.previewScroll.setPreferredSize(new Dimension(320, 200));
			this.previewScroll.setViewportView(getPreviewPanel());
		}
		return this.previewScroll;
	}

	public String getSelectedName() {
		return this.selectedName;
	}

	private JScrollPane getTreeScroll() {
		if (this.treeScroll == null) {
			this.treeScroll = new JScrollPane();
			this.treeScroll.setViewportView(getTree());
		}
		return this.treeScroll;
	}

	private JTree getTree() {
		if (this.tree == null) {
			this.tree = new JTree();
			// Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so valueChanged only ever has
			// one node to preview.
			this.tree.getSelectionModel().setSelectionMode(1);
			// The panel listens to its own tree, and that is how previews get drawn;
			// addSelectionListener only adds further listeners.
			this.tree.addTreeSelectionListener(this);
		}
		return this.tree;
	}

	private void layoutComponents() {
		setLayout(new BorderLayout());
		add(getSplitPane(), DocumentTreePanel.strings[0]);
	}

	/**
	 * This must run before the user can select anything, because valueChanged reads the stored
	 * document's seal service.
	 */
	public void setDocument(PdfDocument document) throws IOException,
			JpdfException {
		this.document = document;
		DefaultMutableTreeNode root = buildTree();
		getTree().setModel(new DefaultTreeModel(root));
	}

	public void valueChanged(TreeSelectionEvent e) {
		try {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTree()
					.getLastSelectedPathComponent();
			// The node is null when the selection is cleared; in that case the name and preview
			// are left as they were.
			if (node == null)
				return;
			if (node.isRoot()) {
				// Selecting the root clears the selected name but keeps the last preview icon.
				this.selectedName = null;
				return;
			}

			Object key = node.getUserObject();
			SealService store = this.document.getSealService();
			this.selectedName = key.toString();
			PdfPlainStreamDecoder fs = store.find(this.selectedName);
			// When no stream is found under the name, the selected name is still updated but the
			// preview is not changed.
			if (fs == null) {
				return;
			}
			this.previewLabel.setIcon(new ImageIcon(fs.render(Color.white).getImage()));
		} catch (Exception ex) {
			DialogUtils.showError(ex);
		}
	}

	private PdfDocument document;
	private JSplitPane splitPane = null;
	private JScrollPane treeScroll = null;
	private JScrollPane previewScroll = null;
	private JTree tree = null;
	private JPanel previewPanel = null;
	private JLabel previewLabel = null;
	private String selectedName;
	private static final String[] strings;
	// decodes the string table
	static {
		// Each entry is built by XOR-ing every character with one of five keys, chosen by index
		// modulo 5, and then interned. For example, index 7 gives 7 % 5 = 2, which selects the key
		// '&'.
		String[] decoded = new String[2];
		char[] text = "".toCharArray();
		char[] textChars, chars = text;
		int i, lastChar, c = chars.length;
		char key;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = 's';
				break;
			case 1:
				key = 'M';
				break;
			case 2:
				key = '&';
				break;
			case 3:
				key = 'h';
				break;
			default:
				key = '`';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[0] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = 's';
				break;
			case 1:
				key = 'M';
				break;
			case 2:
				key = '&';
				break;
			case 3:
				key = 'h';
				break;
			default:
				key = '`';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[1] = new String(text).intern();
		strings = decoded;
	}
}
