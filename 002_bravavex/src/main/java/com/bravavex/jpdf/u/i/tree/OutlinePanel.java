/*
 * Shows a document's outline as a tree and turns a selected entry into a PdfNumberOperator that is
 * fired as a selectionChangedProperty event. load installs a titled root only when outlines exist,
 * then addNodes walks the outline, recursing into children and following each item's next link.
 * Selection handling resolves either a destination directly or an action whose dictionary holds a
 * D array; entries that resolve to neither fire nothing, and any exception is shown as an error
 * dialog.
 */
package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.objects.write.OutlineAction;
import com.bravavex.jpdf.objects.write.OutlineDestination;
import com.bravavex.jpdf.objects.write.OutlineItem;
import com.bravavex.jpdf.ui.BookmarkTree;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.NamedTreeNode;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public final class OutlinePanel extends BasePanel {
    public static final String selectionChangedProperty;
    private BookmarkTree tree = new BookmarkTree();
    private static final String[] labels;

    static {
        labels = new String[]{unmask(""),
                              unmask(""),
                              unmask("")};
        selectionChangedProperty = unmask("");
    }

    // XORs each character with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public OutlinePanel() {
        tree.addTreeSelectionListener(new OutlineSelectionListener(this));
        // The root stays hidden until load finds outlines and shows it.
        tree.setRootVisible(false);

        setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(tree);
        tree.setBackground(getBackground());
        // labels[2] serves as the BorderLayout constraint for the scroll pane.
        add(sp, labels[2]);
    }

    private void addNodes(NamedTreeNode parent, OutlineItem item)
            throws JpdfException, java.io.IOException {
        // With no parent the first item becomes the tree's root, replacing the node load
        // installed, and its children and then its following siblings are all added beneath it.
        if (parent == null) {
            FolderNode root = new FolderNode(item.getTitle(), item);
            tree.setRootNode(root);
            addNodes(root, item.getChildren());
            addNodes(tree.getRootNode(), item.getNext());
        } else {
            // A null item ends the loop at once, so a null children or next value adds nothing;
            // recursion depth follows the outline's nesting depth.
            while (item != null) {
                FolderNode folderNode = new FolderNode(item.getTitle(), item);
                tree.addNode(parent, folderNode);

                OutlineItem next = item;
                if (!BasePanel.flag) {
                    if (item.hasChildren())
                        addNodes(folderNode, item.getChildren());
                    next = item.getNext();
                }

                // an item whose next entry is itself ends the chain
                if (BasePanel.flag || next == item) {
                    item = null;
                } else {
                    item = next;
                }
            }

        }
    }

    protected void reset() {
        tree.initRoot();
    }

    protected void load(PdfDocument document) throws JpdfException, java.io.IOException {
        try {
            if (document.getObjectTable().getOutlineInfo().hasOutlines()) {
                // The title defaults to the decoded first label and is replaced by the first
                // page's annotations string only when both the page and that value exist.
                String title = StringCodec.decode(labels[0]);

                PageDictionary page = document.getObjectTable().getFirstPage();
                if (BasePanel.flag || page != null) {
                    PdfString annotsRef = page.getAnnotations();
                    if (BasePanel.flag || annotsRef != null)
                        title = annotsRef.toString();
                }

                NamedTreeNode node = new NamedTreeNode(title);
                tree.setRootNode(node);
                tree.setRootVisible(true);

                addNodes(null, document.getObjectTable().getOutlineInfo().getOutlines().getFirstItem());
            }
        } catch (JpdfException ex) {
            // The failure is handled and then rethrown so callers still see it; an IOException
            // skips this block, but the finally still refreshes the tree.
            handleLoadFailure();
            throw ex;
        } finally {
            tree.refresh();
        }
    }

    protected void onSelectionChanged(TreeSelectionEvent e) {
        Object node = tree.getLastSelectedPathComponent();
        if (!BasePanel.flag) if (!(node instanceof DefaultMutableTreeNode)) return;

        // This cast runs before the try, so a user object that is not a PdfObject throws out of
        // the listener instead of reaching the error dialog.
        PdfObject selection = (PdfObject)((DefaultMutableTreeNode)node).getUserObject();
        try {
            PdfNumberOperator op = null;

            // A destination yields its operator directly; otherwise an action is tried, and its
            // field must be a dictionary whose D entry is an array, which is wrapped as the
            // operator.
            boolean matched = OutlineDestination.matches(selection);
            if (!BasePanel.flag && matched) {
                OutlineDestination destination = (OutlineDestination)selection;
                op = destination.getNumberOperator();
            } else {
                if (!BasePanel.flag) matched = OutlineAction.matches(selection);
                if (matched) {
                    OutlineAction action = (OutlineAction)selection;
                    AbstractField field = action.getField();
                    if (BasePanel.flag || PdfDictionary.matches(field)) {
                        PdfDictionary dictionary = (PdfDictionary)field;
                        PdfObject target = dictionary.get(PdfKeys.D);
                        if (target instanceof PdfArray) op = PdfNumberOperator.wrapAsNumber((PdfArray) target);
                    }
                }
            }

            // The old value is null, so the event is never suppressed as unchanged.
            if (op != null) {
                firePropertyChange(selectionChangedProperty, null, op);
            }

        } catch (Exception ex) {
            // Any failure while resolving is reported with labels[1] as the message prefix.
            DialogUtils.showError(this, labels[1] + ex.toString());
        }
    }
}
