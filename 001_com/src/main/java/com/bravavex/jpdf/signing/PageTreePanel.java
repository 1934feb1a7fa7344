/*
 * Lists the keys of a PDF document's form fields accessor as children of a single root in a tree,
 * and draws the image of the selected name into a label beside it. setDocument stores the document
 * and rebuilds the tree model. Selection events then look the name up in that same document, so
 * setDocument must be called first. Components are created lazily by the create methods and cached
 * in fields, and showDialog wraps the panel in a modal dialog.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.FormFields;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.image.mask.PdfCanvas;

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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This panel displays the names listed by a document in a tree and shows the
 * image of the selected name.
 */
public class PageTreePanel extends JPanel implements TreeSelectionListener {

	/**
	 * The document whose names are listed
	 * 
	 * @see #setDocument
	 */
	private PdfDocument2 document;
	/** The main visual component */
	private JSplitPane splitPane = null;
	private JScrollPane treeScroll = null;
	private JScrollPane detailScroll = null;
	private JTree tree = null;
	private JPanel detailPanel = null;
	/**
	 * Shows the rendered image; its icon changes only when a selection finds an image, and
	 * otherwise keeps the previous one.
	 */
	private JLabel detailLabel = null;
	/**
	 * Set to null when the root is selected, and otherwise to the last selected node's text. It
	 * stays set even when no image exists for that name, and a cleared selection leaves it
	 * unchanged.
	 */
	private String selectedName;

	/**
	 * Each create method builds its component once, in mode 0, and returns the cached field on
	 * later calls, so every caller shares the same tree, scroll panes and split pane.
	 */
	private JSplitPane createSplitPane() {
		if (SettingsHolder.mode == 0) {
			if (splitPane == null) {
				splitPane = new JSplitPane();
				splitPane.setLeftComponent(createTreeScroll());
				splitPane.setRightComponent(createDetailScroll());
				// A proportional divider location: 0.4 gives the tree side 40 percent of the split
				// pane.
				splitPane.setDividerLocation(0.4);
			}
		}
		return splitPane;
	}

	private JScrollPane createTreeScroll() {
		if (SettingsHolder.mode == 0) {
			if (treeScroll == null) {
				treeScroll = new JScrollPane();
				treeScroll.setViewportView(createTree());
			}
		}
		return treeScroll;
	}

	private JScrollPane createDetailScroll() {
		if (SettingsHolder.mode == 0) {
			if (detailScroll == null) {
				detailScroll = new JScrollPane();
				detailScroll.setPreferredSize(new Dimension(320, 200));
				detailScroll.setViewportView(createDetailPanel());
			}
		}
		return detailScroll;
	}

	private JTree createTree() {
		if (SettingsHolder.mode == 0) {
			if (tree == null) {
				tree = new JTree();
				// Single selection ensures getLastSelectedPathComponent refers to the one selected
				// node that valueChanged reads.
				tree.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
				// The panel itself is the first listener; addTreeListener lets callers attach
				// further listeners to the same tree.
				tree.addTreeSelectionListener(this);
			}
		}
		return tree;
	}

	public void addTreeListener(TreeSelectionListener tsl) {
		createTree().addTreeSelectionListener(tsl);
	}

	private JPanel createDetailPanel() {
		if (SettingsHolder.mode == 0) {
			if (detailPanel == null) {
				detailLabel = new JLabel();
				detailLabel.setHorizontalAlignment(SwingConstants.CENTER);
				detailLabel.setHorizontalTextPosition(SwingConstants.CENTER);
				detailLabel.setText("");
				detailPanel = new JPanel();
				detailPanel.setLayout(new java.awt.BorderLayout());
				// strings[1] serves as the BorderLayout constraint both here and in buildLayout.
				detailPanel.add(detailLabel, strings[1]);
			}
		}
		return detailPanel;
	}

	/**
	 * Create a new PageTreePanel object
	 */
	public PageTreePanel() {
		// All components are built at construction; the tree keeps its default model until
		// setDocument replaces it.
		buildLayout();
	}

	/**
	 * Lay out the panel
	 */
	private void buildLayout() {
		setLayout(new java.awt.BorderLayout());
		add(createSplitPane(), strings[1]);
	}

	private static final String[] strings;

	/**
	 * Receives tree selection events and shows the image of the selected name
	 */
	public void valueChanged(TreeSelectionEvent tse) {
		final int mode = SettingsHolder.mode;
		try {
			// In mode 0 an empty selection returns at once and the root clears the selected name;
			// for any other node, the user object (the name added in buildRootNode) is the lookup
			// key.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) createTree()
					.getLastSelectedPathComponent();
			Object selectedNode = node;
			if (mode == 0) {
				if (selectedNode == null) {
					return;
				}
				if (node.isRoot()) {
					selectedName = null;
					return;
				}
				selectedNode = node.getUserObject();
			}
			// Needs the document set by setDocument; if it is null, the exception raised here is
			// caught below and shown as a message.
			FormFields acroFields = document.getFormFields();
			selectedName = selectedNode.toString();
			// A non-null image is rendered by createImage with a white background into the label's
			// icon; a null result leaves the label as it was.
			PdfCanvas image = acroFields.getImageObject(selectedName);
			if (mode == 0) {
				if (image == null) {
					return;
				}
				detailLabel.setIcon(new ImageIcon(image.createImage(
						Color.white).getImage()));
				return;
			}
			selectedName = null;
		} catch (Exception e) {
			// Any failure during lookup or rendering is shown to the user as the exception's text
			// rather than being thrown out of the listener.
			GuiUtils.showMessage(this, e.toString());
		}
	}

	private DefaultMutableTreeNode buildRootNode() throws IOException,
			PdfException {
		final int mode = SettingsHolder.mode;
		// The root's label is strings[0] and names no field, which is why valueChanged handles the
		// root separately.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(strings[0]);
		FormFields forms = document.getFormFields();
		Iterator fieldIter = forms.getFieldsAccessor().keySet().iterator();

		// In mode 0 the loop checks hasNext, adds one child per key in iteration order, and
		// returns the root once the keys run out; for example, keys a and b yield a root with two
		// leaf children.
		boolean check = (mode == 0);
		while (true) {
			Object fieldName;
			if (check) {
				if (fieldIter.hasNext()) {
					check = false;
					continue;
				}
				fieldName = root;
				if (mode == 0) {
					return root;
				}
			} else {
				fieldName = fieldIter.next();
			}
			// Each key is cast to String, so a key of any other type throws ClassCastException
			// here.
			root.add(new DefaultMutableTreeNode((String) fieldName));
			check = true;
		}
	}

	/**
	 * Create and show a modal dialog listing the names of a document
	 * <p>
	 * 
	 * @param pdf
	 *            the source
	 * @param parent
	 *            any component
	 */
	public final static void showDialog(PdfDocument2 pdf, Component parent)
			throws IOException, PdfException {
		JDialog dialog = new JDialog(GuiUtils.getParentFrame(parent));

		dialog.setModal(true);

		PageTreePanel list = new PageTreePanel();

		// setDocument runs before packing, so the tree already holds the names when the dialog
		// sizes itself; an IOException or PdfException thrown here leaves the dialog unshown.
		list.setDocument(pdf);

		dialog.getContentPane().add(list);
		dialog.pack();
		GuiUtils.centerOnParent(dialog);
		// Because the dialog is modal, setVisible blocks until the dialog is closed, and only then
		// is it disposed.
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * Set the document and rebuild the tree
	 */
	public void setDocument(PdfDocument2 document) throws IOException,
			PdfException {
		this.document = document;
		// A fresh DefaultTreeModel replaces the previous one on each call, so the tree shows only
		// this document's names.
		DefaultMutableTreeNode rootNode = buildRootNode();
		createTree().setModel(new DefaultTreeModel(rootNode));
	}

	/**
	 * @return Returns the selected name
	 */
	public String getSelectedName() {
		return selectedName;
	}

	static {
		// Both entries are built alike: each character is XORed with a key picked by its index
		// modulo 5, and the result is interned. This block runs at class load, before any
		// constructor, so strings is ready when buildLayout uses it.
		String[] es = new String[2];
		char[] cs;
		cs = "".toCharArray();
		for (int i = cs.length, pos = 0; pos < i; pos++) {
			char c = cs[pos];
			char key;
			switch (pos % 5) {
			case 0:
				key = 'Q';
				break;
			case 1:
				key = '-';
				break;
			case 2:
				key = 'A';
				break;
			case 3:
				key = '}';
				break;
			default:
				key = '\003';
				break;
			}
			cs[pos] = (char) (c ^ key);
		}
		es[0] = new String(cs).intern();
		cs = "".toCharArray();
		for (int i = cs.length, pos = 0; pos < i; pos++) {
			char c = cs[pos];
			char key;
			switch (pos % 5) {
			case 0:
				key = 'Q';
				break;
			case 1:
				key = '-';
				break;
			case 2:
				key = 'A';
				break;
			case 3:
				key = '}';
				break;
			default:
				key = '\003';
				break;
			}
			cs[pos] = (char) (c ^ key);
		}
		es[1] = new String(cs).intern();
		strings = es;
	}
}
