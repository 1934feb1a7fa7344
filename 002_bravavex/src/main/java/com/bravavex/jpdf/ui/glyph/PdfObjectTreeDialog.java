/*
 * Builds a modal Swing dialog that parses a byte array as a PDF and shows its object structure as
 * a JTree. The static showDocument methods create the dialog, call loadDocument, then show it.
 * loadDocument hands the bytes to PdfParser and passes the resulting object to addObjectNode.
 * addObjectNode adds one node per object and recurses into arrays, dictionary values and the
 * targets of indirect references. Node labels combine entries of the static strings table and the
 * labels map, both filled once by the static initializer through toChars and decode. The
 * components are created lazily by getters that initialize wires together.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.ui.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A window that shows one parsed document; its tree is filled by loadDocument, and the static
 * fields are shared by every instance.
 */
public class PdfObjectTreeDialog extends JDialog {
    /**
     * These component fields stay null until their getter first runs; each getter then keeps and
     * returns the same instance.
     */
    private JPanel contentPanel = null;
    private JScrollPane scrollPane = null;
    private JTree tree = null;
    private JPanel buttonPanel = null;
    private JButton closeButton = null;
    /**
     * Maps a PdfName value to extra text shown after that name; a name with no entry gets an empty
     * label.
     */
    private static Map labels;
    /**
     * Label prefixes and UI text read by index throughout the class; filled in the static
     * initializer before any instance exists.
     */
    private static final String[] strings;
    
    /**
     * Appends a node for obj under parent, recursing for containers. The first matching instanceof
     * test decides the label, so the order of the branches matters. obj must not be null: a null
     * fails every test, and the last branch's toString call throws NullPointerException.
     */
    static void addObjectNode(DefaultMutableTreeNode parent, PdfObject obj)
    {
        if(obj instanceof PdfArray) {
            PdfArray collection = (PdfArray)obj;
            // Arrays are walked in the order their elements enumeration returns them.
            Enumeration e = collection.elements();
            DefaultMutableTreeNode n;
            if(obj instanceof PdfArray
                || obj instanceof PdfArray
                || obj instanceof PdfArray
                || obj instanceof PdfArray)
                n = new DefaultMutableTreeNode(strings[13]);
            else
                n = new DefaultMutableTreeNode(strings[13]);
            // The array node is attached before its elements are added, so each element becomes a
            // child of it.
            parent.add(n);
            while(e.hasMoreElements()) {
                Object element = e.nextElement();
                // Null entries, and entries that equal a new PdfNull under PdfNull's equals,
                // become a strings[7] leaf instead of being recursed into.
                if(element == null
                    || element.equals(new PdfNull()))
                {
                    DefaultMutableTreeNode n1 = new DefaultMutableTreeNode(strings[7]);
                    n.add(n1);
                }
                else
                if(element instanceof PdfObject)
                    addObjectNode(n, (PdfObject)element);
                else
                    addObjectNode(n, (PdfObject)element);
            }
        } else
        if(obj instanceof IndirectReference) {
            // The label is a prefix chosen by whether obj is a PdfReference, then the object
            // number, then strings[6] when isIndirect is false.
            IndirectReference entry = (IndirectReference)obj;
            StringBuffer buffer = new StringBuffer();
            if(obj instanceof PdfReference)
                buffer.append(strings[4]);
            else
                buffer.append(strings[17]);
            buffer.append(Integer.toString(entry.getNumber()));
            buffer.append("");
            if(!entry.isIndirect())
                buffer.append(strings[6]);
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(buffer.toString());
            parent.add(n);
            // The referenced object is nested under the reference node; a null getParent leaves a
            // strings[0] placeholder child instead.
            if(entry.getParent() != null)
                addObjectNode(n, entry.getParent());
            else
                n.add(new DefaultMutableTreeNode(strings[0]));
        } else
        if(obj instanceof PdfDictionary) {
            PdfDictionary container = (PdfDictionary)obj;
            // Only the dictionary's values are shown, not its keys, in whatever order the map's
            // values collection yields them.
            Enumeration e = java.util.Collections.enumeration(container.getMap().values());
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(strings[16]);
            parent.add(n);
            while(e.hasMoreElements()) {
                Object element = e.nextElement();
                // A null value becomes a strings[7] leaf, as in the array branch.
                if(element == null)
                {
                    DefaultMutableTreeNode n1 = new DefaultMutableTreeNode(strings[7]);
                    n.add(n1);
                } else
                if(element instanceof PdfObject)
                    addObjectNode(n, (PdfObject)element);
                else
                    addObjectNode(n, (PdfObject)element);
            }
        } else
        if(obj instanceof PdfDictionary) {
            PdfDictionary container = (PdfDictionary)obj;
            StringBuffer buffer = new StringBuffer();
            Enumeration e = java.util.Collections.enumeration(container.getMap().values());
            buffer.append(parent);
            buffer.append(strings[16]);
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(buffer.toString());
            parent.add(n);
            while(e.hasMoreElements()) {
                Object element = e.nextElement();
                if(element == null)
                {
                    DefaultMutableTreeNode n1 = new DefaultMutableTreeNode(strings[7]);
                    n.add(n1);
                } else
                if(element instanceof PdfObject)
                    addObjectNode(n, (PdfObject)element);
                else
                    addObjectNode(n, (PdfObject)element);
            }
        } else
        if(obj instanceof PdfDictionary) {
            PdfDictionary container = (PdfDictionary)obj;
            StringBuffer buffer = new StringBuffer();
            Enumeration e = java.util.Collections.enumeration(container.getMap().values());
            buffer.append(parent);
            buffer.append(strings[16]);
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(buffer.toString());
            parent.add(n);
            while(e.hasMoreElements()) {
                Object element = e.nextElement();
                if(element == null)
                {
                    DefaultMutableTreeNode n1 = new DefaultMutableTreeNode(strings[7]);
                    n.add(n1);
                } else
                if(element instanceof PdfObject)
                    addObjectNode(n, (PdfObject)element);
                else
                    addObjectNode(n, (PdfObject)element);
            }
        } else
        if(obj instanceof PdfName) {
            // The name's value is looked up in labels; with no entry the label is empty. For a
            // name "X" without an entry the node reads strings[12] + "X" + strings[9] with nothing
            // after it.
            PdfName operator = (PdfName)obj;
            String s = operator.getValue();
            String label = (String)labels.get(s);
            if(label == null)
                label = "";
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[12]).append(s).append(strings[9]).append(label).toString()));
        } else
        if(obj instanceof PdfNumber) {
            // Numbers show the strings[15] prefix followed by getValue.
            PdfNumber integer = (PdfNumber)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[15]).append(integer.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfNumber) {
            PdfNumber real = (PdfNumber)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[20]).append(real.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfString) {
            // Only the byte count is shown, not the content: a 5-byte string gives strings[10] +
            // "5".
            PdfString string = (PdfString)obj;
            byte bytes[] = string.getBytes();
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[10]).append(bytes.length).toString()));
        } else
        if(obj instanceof PdfHexString) {
            // Hex strings are also shown by byte count, with the strings[22] prefix.
            PdfHexString hexString = (PdfHexString)obj;
            byte bytes[] = hexString.getBytes();
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[22]).append(bytes.length).toString()));
        } else
        if(obj instanceof PdfString) {
            PdfString encodedString = (PdfString)obj;
            byte bytes[] = encodedString.getBytes();
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[2]).append(bytes.length).append(strings[1]).append(((PdfString)obj).isHex()).toString()));
        } else
        if(obj instanceof PdfBoolean) {
            // Booleans show the strings[14] prefix followed by getValue.
            PdfBoolean bool = (PdfBoolean)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[14]).append(bool.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfName) {
            PdfName name = (PdfName)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[21]).append(name.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfName) {
            PdfName keyword = (PdfName)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[11]).append(keyword.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfName) {
            PdfName comment = (PdfName)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[24]).append(comment.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfNumber) {
            PdfNumber number = (PdfNumber)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[3]).append(number.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfNumber) {
            PdfNumber fixed = (PdfNumber)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[8]).append(fixed.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfDate) {
            // Dates show the strings[18] prefix followed by getValue.
            PdfDate date = (PdfDate)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[18]).append(date.getValue()).append("").toString()));
        } else
        if(obj instanceof PdfStream) {
            // Streams show the strings[23] prefix followed by whatever getData returns, turned
            // into text by StringBuffer.append.
            PdfStream text = (PdfStream)obj;
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[23]).append(text.getData()).append("").toString()));
        } else
        if(obj instanceof PdfNumber) {
            PdfNumber charCode = (PdfNumber)obj;
            charCode.getValue();
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[19]).append(Integer.toString(charCode.intValue(), 16)).toString()));
        } else
        {
            // Any other type is shown as its toString wrapped in strings[5] on both sides.
            parent.add(new DefaultMutableTreeNode((new StringBuffer()).append(strings[5]).append(obj.toString()).append(strings[5]).toString()));
        }
    }

    /**
     * Opens the dialog with no owner frame; because the dialog is modal, this returns only after
     * it is closed.
     */
    public static void showDocument(byte data[])
        throws IOException
    {
        showDocument(null, data);
    }

    public static void showDocument(Frame f, byte data[])
        throws IOException
    {
        // The tree is loaded before setVisible because setVisible on a modal dialog blocks until
        // it closes. A parse failure throws IOException here, before the dialog is ever shown.
        PdfObjectTreeDialog dlg = new PdfObjectTreeDialog(f);
        dlg.loadDocument(data);
        dlg.setVisible(true);
    }

    /**
     * Both constructors differ only in the owner type passed to JDialog; each then runs the same
     * initialize.
     */
    public PdfObjectTreeDialog(Dialog owner)
    {
        super(owner);
        initialize();
    }

    public PdfObjectTreeDialog(Frame owner)
    {
        super(owner);
        initialize();
    }

    private JPanel getButtonPanel()
    {
        if(buttonPanel == null)
        {
            buttonPanel = new JPanel();
            // The close button is built here on first use, so the panel and the button are created
            // together.
            buttonPanel.add(getCloseButton(), null);
        }
        return buttonPanel;
    }

    private JScrollPane getScrollPane()
    {
        if(scrollPane == null)
        {
            scrollPane = new JScrollPane();
            // The tree is the scroll pane's viewport view, so a large tree scrolls instead of
            // stretching the dialog.
            scrollPane.setViewportView(getTree());
        }
        return scrollPane;
    }

    private JTree getTree()
    {
        if(tree == null)
            tree = new JTree();
        return tree;
    }

    private JPanel getContentPanel()
    {
        if(contentPanel == null)
        {
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            // strings[27] and strings[26] are passed as BorderLayout constraints for the tree area
            // and the button row.
            contentPanel.add(getScrollPane(), strings[27]);
            contentPanel.add(getButtonPanel(), strings[26]);
        }
        return contentPanel;
    }

    private JButton getCloseButton()
    {
        if(closeButton == null)
        {
            closeButton = new JButton();
            closeButton.setText(strings[25]);
            closeButton.setMnemonic(79);
            // The listener is given this dialog so that pressing the button acts on it.
            closeButton.addActionListener(new FrameDisposeListener(this));
        }
        return closeButton;
    }

    private void initialize()
    {
        setDefaultCloseOperation(2);
        // Modality is set here, before any caller shows the dialog.
        setModal(true);
        setTitle(strings[28]);
        setSize(600, 400);
        setContentPane(getContentPanel());
        // Called last, after setSize and setContentPane, so any position it computes from the
        // dialog's size uses 600 by 400.
        DialogUtils.centerOnScreen(this);
    }

    void loadDocument(byte data[])
        throws IOException
    {
        PdfObject document;
        try {
            // Parses the whole byte array into a fresh PdfDocument2 with ParseConstants.NONE as
            // the option value.
            document = PdfParser.getInstance().parseInputStream(new PdfDocument2(), new ByteArrayInputStream(data), ParseConstants.NONE);
        } catch(com.bravavex.jpdf.JpdfException ex) {
            // The library exception is wrapped so that callers deal with one checked type; the
            // original stays available as the cause.
            throw new IOException(ex);
        }
        // The root has no label of its own; the parsed document becomes its single child.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        addObjectNode(root, document);
        DefaultTreeModel model = new DefaultTreeModel(root);
        // Setting a new model replaces the whole tree, so a second loadDocument call discards the
        // previous document's nodes.
        getTree().setModel(model);
    }

    // Single-character strings get an extra mask before the rolling XOR in decode.
    private static char[] toChars(String s)
    {
        // toCharArray returns a new array, so the mask and the later XOR change that array and
        // leave s untouched. An empty string yields an empty array, and decode's loop then does
        // nothing.
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x3d;
        return chars;
    }

    /**
     * XORs each char in place with one of five keys picked by its index modulo 5. Index 7 gives 7
     * % 5 = 2, so key 39; index 10 gives key 98 again. A one-char string therefore gets the
     * toChars mask and then key 98.
     */
    private static String decode(char[] chars)
    {
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 34;
                break;
            default:
                key = 61;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }

    static 
    {
        // Encoded UI strings, decoded once when the class is loaded.
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // decoded[i] matches encoded[i] one to one, so the indexes used across the class refer to
        // the same positions in encoded.
        String decoded[] = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            decoded[i] = decode(toChars(encoded[i]));
        // strings is assigned only after every entry is decoded.
        strings = decoded;
        // labels is created before the loop below fills it.
        labels = new HashMap();
        // Encoded key/description pairs for the label lookup table.
        String encodedLabels[][] = {
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""},
            {"", ""}
        };
        Map map = labels;
        // Each pair holds a key and its description, both run through toChars and decode; if two
        // pairs decode to the same key, the later one overwrites the earlier in the map.
        for(int i = 0; i < encodedLabels.length; i++)
            map.put(decode(toChars(encodedLabels[i][0])), decode(toChars(encodedLabels[i][1])));
    }
}
