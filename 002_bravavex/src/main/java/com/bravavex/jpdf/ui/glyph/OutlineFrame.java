/*
 * Shows a tree of PDF objects in a frame, built from either a document's object table or a given
 * outline object. The root node's children are loaded when the tree is set. A TreeLoader attached
 * as expansion listener then loads deeper levels as nodes are opened. Escape is bound to a
 * CloseAction, and the window's close button hides and disposes the frame.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.IconCache;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public final class OutlineFrame extends JFrame
{
    private OutlineTree tree;
    private TreeLoader loader;

    private static final String[] strings = {
        ("").intern(),
        ("").intern(),
        ("").intern(),
        ("").intern()
    };

    public OutlineFrame(PdfDocument document)
        throws JpdfException, Exception
    {
        this.loader = null;
        initLayout();
        setDocument(document.getObjectTable());
    }

    public OutlineFrame(PdfObject outline)
        throws IOException, JpdfException
    {
        this.loader = null;
        initLayout();
        // A null outline leaves the empty model that initLayout set.
        if (outline != null)
            setDocument(outline);
    }

    private TreeNode buildTree(PdfObject pdfObject)
        throws JpdfException, IOException
    {
        GlyphTreeNode node = new GlyphTreeNode(pdfObject);
        // Loads the root's children at once, so the first level is ready before the model is
        // built.
        node.loadChildren();
        return node;
    }

    private void initLayout()
        throws IOException, JpdfException
    {
        setTitle(strings[1]);
        setIconImage(IconCache.getInstance().getIcon(strings[3]).getImage());
        setSize(300, 400);

        tree = new OutlineTree();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), strings[2]);
        // Starts with no model; the constructors set the real one afterwards.
        setDocument(null);

        CloseAction wn = new CloseAction(this);
        // Escape reaches CloseAction through the root pane's input and action maps, which are
        // linked by the key strings[0]. It works while any component in the window has focus.
        getRootPane().getActionMap().put(strings[0], wn);

        InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[0]);

        DialogUtils.center(this);
    }

    protected final void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            setVisible(false);
            dispose();
        }
    }

    private void setDocument(PdfObject pdfObject)
        throws IOException, JpdfException
    {
        // Removes the previous loader first, so only the loader of the current model listens to
        // expansions.
        if (loader != null)
        {
            tree.removeTreeExpansionListener(loader);
            loader = null;
        }
        if (pdfObject != null)
        {
            GlyphTreeNode root = (GlyphTreeNode) buildTree(pdfObject);
            DefaultTreeModel model = new DefaultTreeModel(root);
            loader = new TreeLoader(model, this);
            tree.addTreeExpansionListener(loader);
            tree.setModel(model);
        }
        else
            { tree.setModel(null); }
    }
}
