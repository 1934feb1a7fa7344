package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.LabeledTreeNode;
import com.bravavex.jpdf.gui.ShapeHandle;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.objects.outline.Outline;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.IdentityHashMap;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A panel showing the outlines of a document as a tree.
 */

public final class OutlinePanel extends BasePanel
{
    /*
     * The outline tree
     */
    private ShapeHandle tree;

    /*
        The property fired when an outline node is selected
        The new property value is a PageDestination object

    */
    public static final String SELECTION_PROPERTY = ("").intern();

    private static final String strings[];

    static
    {
        strings = new String[3];
        strings[0] = ("").intern();
        strings[1] = ("").intern();
        strings[2] = ("").intern();
    }

    /**
     * Constructor OutlinePanel
     */
    public OutlinePanel()
    {
        tree = new ShapeHandle();
        tree.addTreeSelectionListener(new OutlineSelectionListener(this));
        tree.setRootVisible(false);

        setLayout(new BorderLayout());
        add(new JScrollPane(tree), strings[0]);
    }

    /**
     * Method addOutline recursively add nodes to the outlines tree
     *
     * @param parent the tree node to add to, or null for the top level
     * @param node   the first outline to add
     */
    private void addOutline(LabeledTreeNode parent, Outline node) throws PdfException, IOException
    {
        addOutline(parent, node, new IdentityHashMap());
    }

    /**
     * Recursively add nodes to the outlines tree, visiting each outline at most once
     *
     * @param parent  the tree node to add to, or null for the top level
     * @param node    the first outline to add
     * @param visited the outlines already added
     */
    private void addOutline(LabeledTreeNode parent, Outline node, IdentityHashMap visited) throws PdfException, IOException
    {
        boolean c;

        c = skipChecks;
        if (parent != null)
        { // Node case
            Outline cur = node;
            while (cur != null)
            {
                // an outline that was already added ends the list
                if (visited.put(cur, cur) != null)
                {
                    break;
                }
                String label = cur.getTitle();
                LabeledTreeNode curNode = new OutlineNode(label, cur);
                tree.addChild(parent, curNode);

                if (!c && cur.hasChildren())
                {
                    addOutline(curNode, cur.getFirstChild(), visited);
                }

                // an outline pointing to itself ends the list
                Outline next = c ? null : cur.getNext();
                if (next == cur)
                {
                    next = null;
                }
                cur = next;
            }
        }
        else
        { // Root case
            visited.put(node, node);
            LabeledTreeNode curNode = new OutlineNode(node.getTitle(), node);
            tree.addChild(null, curNode);
            addOutline(curNode, node.getFirstChild(), visited);
            addOutline(tree.getRootNode(), node.getNext(), visited);
        }
    }

    /**
     * Method loadDocument loads the outlines tree
     *
     * @param file the document
     */
    protected void loadDocument(PdfDocument2 file) throws PdfException, IOException
    {
        boolean c;

        c = skipChecks;
        try
        {
            String rootName;
            if (file.getCatalog().hasOutlines())
            {
                // Find the name of the root node
                rootName = Messages.lookup(strings[2]);
                ContentStream info = file.getSession().getInfo();
                if (c || info != null)
                {
                    PdfString title = info.getTitle();
                    if (c || title != null)
                    {
                        rootName = title.toString();
                    }
                }

                // Build the tree
                LabeledTreeNode root = new LabeledTreeNode(rootName);
                tree.addRootNode(root);
                tree.setRootVisible(true);
                addOutline(null, file.getCatalog().getOutlines().getFirst());
            }
        }
        catch (PdfException ex)
        {
            loadFailed();
            throw ex;
        }
        finally
        {
            tree.updateTree();
        }
    }

    /**
     * Method clear empties the outline tree
     */
    protected void clear()
    {
        tree.clearTree();
    }

    /**
     * Method onSelectionChanged is called when an outline node is selected
     *
     * @param e the selection event
     */
    protected void onSelectionChanged(TreeSelectionEvent e)
    {
        boolean c;

        c = skipChecks;

        // Make sure there is a selection
        Object o = tree.getLastSelectedPathComponent();
        if (c || o != null)
        {
            if (c || o instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
                if (c || node != null)
                {
                    PageDestination destination = null;
                    PdfObject outline = (PdfObject) (c ? node : node.getUserObject());
                    try
                    {
                        boolean isAction = ActionOutline.isInstance(outline);
                        if (!c && isAction)
                        {
                            destination = ((ActionOutline) outline).getAction();
                        }
                        else if (c ? isAction : DestinationOutline.isInstance(outline))
                        {
                            Annotation annotation = ((DestinationOutline) outline).getDestination();
                            PdfObject target = annotation == null ? null : annotation.get(PdfNames.D);
                            if (c || target instanceof PdfArray)
                            {
                                destination = PageDestination.fromArray((PdfArray) target);
                            }
                        }

                        // Send the event
                        if (destination != null)
                        {
                            firePropertyChange(SELECTION_PROPERTY, null, destination);
                        }
                    }
                    catch (Exception e2)
                    {
                        GuiUtils.showMessage(this, strings[1] + e2.toString());
                    }
                }
            }
        }
    }
}
