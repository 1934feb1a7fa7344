/*
 * Parses a byte array with PdfParser and shows the resulting object graph as a Swing tree inside a
 * modal dialog. showTree builds the dialog, fills the tree through loadTree and only then shows
 * it. loadTree hangs the parsed root under an unlabeled top node and hands it to addObject, which
 * recurses through containers and turns each leaf into a labeled node. Node labels, the window
 * title and the button text come from the static strings table, and string values can be annotated
 * from the static labels map; both are filled by static initializers when the class loads. Widgets
 * are created lazily by getters that initUi triggers, so each exists once per dialog.
 */
package com.bravavex.jpdf.glyphview;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypto.asn1.Asn1Sequence;
import com.bravavex.jpdf.crypto.asn1.DerOctetString;
import com.bravavex.jpdf.crypto.asn1.OctetString;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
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
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A dialog that shows the structure of parsed content as a tree
 *
 */
public class ProgressDialog extends JDialog {

  /**
   * Each widget field starts null and is created on the first call to its getter, which returns
   * the same instance from then on.
   */
  private JPanel contentPanel = null;
  private JScrollPane scrollPane = null;
  private JTree tree = null;
  private JPanel buttonPanel = null;
  private JButton closeButton = null;

  /**
   * Shared by all dialogs. It is filled once when the class loads and is afterwards only read, by
   * addObject, to describe string values.
   */
  private static Map labels;

  /**
   * Present an analysis of the content as a tree structure
   */
  public static void showTree(byte[] a_content) throws IOException {
    // Passes a null parent, so the dialog has no owner frame.
    ProgressDialog.showTree(null, a_content);
  }

  /**
   * Present an analysis of the content as a tree structure
   *
   * @param a_parent the Frame from which the dialog is displayed
   */
  public static void showTree(Frame a_parent, byte[] a_content)
    throws IOException {

    ProgressDialog dialog = new ProgressDialog(a_parent);
    dialog.loadTree(a_content);
    // The dialog is modal, so this call blocks until the dialog is closed; the tree therefore has
    // to be loaded before it.
    dialog.setVisible(true);
  }

  /**
   * Constructor
   *
   * @param a_parent the Frame from which the dialog is displayed
   */
  public ProgressDialog(Frame a_parent) {
    super(a_parent);
    // initUi builds the whole widget hierarchy, so the tree already exists when loadTree later
    // asks for it.
    initUi();
  }

  /**
   * Constructor
   *
   * @param a_parent the Dialog from which the dialog is displayed
   */
  public ProgressDialog(Dialog a_parent) {
    super(a_parent);
    initUi();
  }

  /**
   * Parse the content and show the resulting objects in the tree
   *
   * @param a_pdf the content as a sequence of bytes
   */
  void loadTree(byte[] a_pdf) throws IOException {

    PdfObject root;
    try {
      // Parses with a fresh PdfDocument2 and ParseConstants.NONE. The whole input is read from
      // memory, so a_pdf must hold the complete content.
      root = PdfParser.getInstance().parseInputStream(new PdfDocument2(), new ByteArrayInputStream(a_pdf), ParseConstants.NONE);
    }
    catch (JpdfException e) {
      // Any JpdfException is rethrown as an IOException that keeps the original as its cause, so
      // callers handle a single checked exception type.
      throw new IOException(e);
    }
    // The top node carries no user object. Each branch of addObject appends exactly one node, so
    // the parsed root becomes this node's only child.
    DefaultMutableTreeNode top = new DefaultMutableTreeNode();
    addObject(top, root);
    DefaultTreeModel model = new DefaultTreeModel(top);
    // getTree returns the same JTree that initUi already placed in the scroll pane, so setting the
    // model is enough to show the result.
    getTree().setModel(model);
  }

  /**
   * Recursive expansion of the object into a hierarchy.
   *
   * @param a_node the node that receives the new branch
   * @param a_obj the object to explore
   */
  static void addObject(DefaultMutableTreeNode a_node, PdfObject a_obj) {

    // Branches are tested in order and the first matching type wins, so an object that passes
    // several instanceof checks is handled only by the earliest one. Every branch appends exactly
    // one node to a_node, and containers add their children under that node by recursing, so the
    // tree depth follows the nesting depth.
    if (a_obj instanceof Asn1Sequence) {

      // Process a sequence of objects

      Enumeration en = ((Asn1Sequence)a_obj).getObjects();

      DefaultMutableTreeNode branch;

      // Determine the representation for the object

      if (a_obj instanceof PdfDictionary || a_obj instanceof PdfDictionary ||
        a_obj instanceof PdfDictionary || a_obj instanceof PdfDictionary) {
        branch = new DefaultMutableTreeNode(strings[14]);
      }
      else {
        branch = new DefaultMutableTreeNode(strings[14]);
      }

      // The branch is attached before its children are added, so the children appear beneath it in
      // enumeration order.
      a_node.add(branch);

      while (en.hasMoreElements()) {

        Object obj = en.nextElement();

        // Both a Java null and an element equal to a new PdfNull become the placeholder node here.
        // Such sequence elements never reach the PdfNull branch further down.
        if (obj == null || obj.equals(new PdfNull())) {
          branch.add(new DefaultMutableTreeNode(strings[16]));
        }
        else if (obj instanceof PdfObject) {
          // Recursion appends exactly one node for this element under branch.
          addObject(branch, (PdfObject)obj);
        }
        else {
          addObject(branch, (PdfObject)obj);
        }
      }
    }
    else if (a_obj instanceof IndirectReference) {

      // Indirect object

      StringBuffer buff = new StringBuffer();
      // A PdfReference gets one prefix and any other IndirectReference gets another. The object
      // number follows, so number 12 yields the prefix followed by "12".
      if (a_obj instanceof PdfReference) {
        buff.append(strings[8]);
      }
      else {
        buff.append(strings[20]);
      }

      IndirectReference ind = (IndirectReference)a_obj;

      buff.append(Integer.toString(ind.getNumber()));
      buff.append("");

      // A suffix from the table marks a reference whose isIndirect() is false.
      if (!ind.isIndirect()) {
        buff.append(strings[13]);
      }

      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        buff.toString());
      a_node.add(branch);

      // When there is no target object, a placeholder child is added and the method returns
      // without recursing.
      if (ind.getParent() == null) {
        branch.add(new DefaultMutableTreeNode(strings[18]));
        return;
      }

      // The target object is expanded as the only child of the reference node.
      addObject(branch, ind.getParent());
    }
    else if (a_obj instanceof PdfArray) {

      // Process a sequence of objects

      Enumeration en = ((PdfArray)a_obj).getObjects();

      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        strings[17]);
      a_node.add(branch);

      while (en.hasMoreElements()) {

        Object obj = en.nextElement();

        // Unlike the sequence loop, only a Java null gets the placeholder here. A PdfNull element
        // is recursed into and is labeled by whichever branch matches it first.
        if (obj == null) {
          branch.add(new DefaultMutableTreeNode(strings[16]));
        }
        else if (obj instanceof PdfObject) {
          addObject(branch, (PdfObject)obj);
        }
        else {
          addObject(branch, (PdfObject)obj);
        }
      }
    }
    else if (a_obj instanceof PdfArray) {

      // Process a sequence of objects

      StringBuffer buff = new StringBuffer();

      Enumeration en = ((PdfArray)a_obj).getObjects();

      buff.append(a_node);

      buff.append(strings[17]);
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        buff.toString());
      a_node.add(branch);

      while (en.hasMoreElements()) {

        Object obj = en.nextElement();

        if (obj == null) {
          branch.add(new DefaultMutableTreeNode(strings[16]));
        }
        else if (obj instanceof PdfObject) {
          addObject(branch, (PdfObject)obj);
        }
        else {
          addObject(branch, (PdfObject)obj);
        }
      }
    }
    else if (a_obj instanceof PdfArray) {

      // Process a sequence of objects

      StringBuffer buff = new StringBuffer();

      Enumeration en = ((PdfArray)a_obj).getObjects();

      buff.append(a_node);

      buff.append(strings[17]);
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        buff.toString());
      a_node.add(branch);

      while (en.hasMoreElements()) {

        Object obj = en.nextElement();

        if (obj == null) {
          branch.add(new DefaultMutableTreeNode(strings[16]));
        }
        else if (obj instanceof PdfObject) {
          addObject(branch, (PdfObject)obj);
        }
        else {
          addObject(branch, (PdfObject)obj);
        }
      }
    }
    else if (a_obj instanceof PdfString) {

      // A String Value, with its label if one is known
      PdfString str = (PdfString)a_obj;
      String val = str.getValue();

      // labels is looked up by the exact string value. A value with no entry gets an empty
      // description, so the node then shows only the prefix, the value and the separator.
      String desc = (String)labels.get(val);
      if (desc == null) {
        desc = "";
      }

      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[2]).append(val).append(
        strings[0]).append(desc).toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof PdfName) {

      // A Name Value
      PdfName nam = (PdfName)a_obj;
      // Names show a table prefix followed by getValue().
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[1]).append(nam.getValue()).append(
        "").toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof PdfString) {

      // A text value
      PdfString str = (PdfString)a_obj;
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[21]).append(str.getValue()).
        append("").toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof OctetString) {

      // A Binary Value
      OctetString bytes = (OctetString)a_obj;
      // Only the byte count is shown, not the bytes themselves. A 16-byte value yields the prefix
      // followed by 16.
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[7]).append(bytes.getOctets().length).
        toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof DerOctetString) {

      // An OCTET String Value
      DerOctetString bytes = (DerOctetString)a_obj;
      // As above, the node shows only the length of the octets.
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[24]).append(bytes.getOctets().
        length).toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof PdfString) {

      // A Stream Value
      PdfString stream = (PdfString)a_obj;
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(
        new StringBuffer().append(strings[5]).append(stream.getBytes().length).
        append(strings[12]).append(stream.isHex()).toString());
      a_node.add(branch);
    }
    else if (a_obj instanceof PdfNumber) {

      // A Numeric Object
      a_node.add(
        new DefaultMutableTreeNode(new StringBuffer().append(strings[22]).
        append(((PdfNumber)a_obj).toString()).append("").toString())
      );
    }
    else if (a_obj instanceof PdfNumber) {

      // A Real Object
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[19]).append(((PdfNumber)a_obj).
        toString()).append("").toString()));
    }
    else if (a_obj instanceof PdfNumber) {

      // An Integer Object
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[15]).append(((PdfNumber)a_obj).
        toString()).append("").toString()));
    }
    else if (a_obj instanceof PdfBoolean) {

      // A Boolean Value
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[9]).append(((PdfBoolean)a_obj).
        toString()).append("").toString()));
    }
    else if (a_obj instanceof PdfNull) {

      // A Null value
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[10]).append(((PdfNull)a_obj).
        toString()).append("").toString()));
    }
    else if (a_obj instanceof PdfName) {

      // A Keyword value
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[6]).append(((PdfName)a_obj).
        toString()).append("").toString()));
    }
    else if (a_obj instanceof PdfReference) {

      // A Reference value
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[11]).append(((PdfReference)a_obj).
        toPdfString()).append("").toString()));
    }
    else if (a_obj instanceof PdfName) {

      // An Operator value
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[23]).append(((PdfName)a_obj).
        getValue()).append("").toString()));
    }
    else if (a_obj instanceof PdfNumber) {

      // A hex value, shown by its number in base 16
      PdfNumber hex = (PdfNumber)a_obj;
      hex.getValue();
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[4]).append(Integer.toString(
        hex.intValue(), 16)).toString()));
    }
    else {
      // Any type not matched above is shown by its toString, wrapped between two copies of the
      // same table entry. A null a_obj also lands here, because no instanceof test matches null,
      // and toString then throws NullPointerException. The container loops avoid this by catching
      // null elements first.
      a_node.add(new DefaultMutableTreeNode(
        new StringBuffer().append(strings[3]).append(a_obj.toString()).
        append(strings[3]).toString()));
    }
  }

  private void initUi() {
    // Closing through the window frame disposes the dialog instead of only hiding it.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Modality is what makes setVisible in showTree block until the user closes the dialog.
    setModal(true);
    // The title comes from table entry 27.
    setTitle(strings[27]);
    setSize(600, 400);

    // Building the content panel triggers the lazy getters in order: scroll pane, tree, button
    // panel, then button.
    setContentPane(this.getContentPanel());

    // Runs after setSize, so the dialog already has its 600 by 400 size when
    // GuiUtils.centerOnScreen receives it.
    GuiUtils.centerOnScreen(this);
  }

  private JPanel getContentPanel() {
    if (this.contentPanel == null) {
      this.contentPanel = new JPanel();
      this.contentPanel.setLayout(new BorderLayout());

      // Both constraints come from the table and must be BorderLayout region names. BorderLayout
      // rejects any other string with an IllegalArgumentException.
      this.contentPanel.add(this.getScrollPane(), strings[26]);
      this.contentPanel.add(this.getButtonPanel(), strings[25]);
    }

    return this.contentPanel;
  }

  private JScrollPane getScrollPane() {
    if (this.scrollPane == null) {
      this.scrollPane = new JScrollPane();
      // The tree sits in the viewport, so a large parse scrolls instead of growing the dialog.
      this.scrollPane.setViewportView(this.getTree());
    }

    return this.scrollPane;
  }

  /**
   * Created with JTree's default model. loadTree later swaps in the parsed model on this same
   * instance.
   */
  private JTree getTree() {
    if (this.tree == null) {
      this.tree = new JTree();
    }

    return this.tree;
  }

  private JPanel getButtonPanel() {
    if (this.buttonPanel == null) {
      this.buttonPanel = new JPanel();
      // A null constraint lets the panel's default FlowLayout place the button.
      this.buttonPanel.add(this.getCloseButton(), null);
    }

    return this.buttonPanel;
  }

  private JButton getCloseButton() {
    if (this.closeButton == null) {
      this.closeButton = new JButton();
      this.closeButton.setText(strings[28]);
      // The mnemonic binds the button to the O key.
      this.closeButton.setMnemonic(KeyEvent.VK_O);
      // The listener is built around this dialog, so it can act on the dialog when the button
      // fires.
      this.closeButton.addActionListener(new DisposeListener(this));
    }

    return this.closeButton;
  }

  /**
   * Declared above the static blocks because static initializers run in source order, and the
   * array must exist before the first block fills its 29 slots. Those slots are indices 0 to 28,
   * each read elsewhere by a fixed index.
   */
  private final static String[] strings = new String[29];

  // Deobfuscate strings
  static {
    // Each entry passes its literal through toChars and then fromChars, so every slot holds an
    // interned String.
    strings[0] = fromChars(toChars(""));
    strings[1] = fromChars(toChars(""));
    strings[2] = fromChars(toChars(""));
    strings[3] = fromChars(toChars(""));
    strings[4] = fromChars(toChars(""));
    strings[5] = fromChars(toChars(""));
    strings[6] = fromChars(toChars(""));
    strings[7] = fromChars(toChars(""));
    strings[8] = fromChars(toChars(""));
    strings[9] = fromChars(toChars(""));
    strings[10] = fromChars(toChars(""));
    strings[11] = fromChars(toChars(""));
    strings[12] = fromChars(toChars(""));
    strings[13] = fromChars(toChars(""));
    strings[14] = fromChars(toChars(""));
    strings[15] = fromChars(toChars(""));
    strings[16] = fromChars(toChars(""));
    strings[17] = fromChars(toChars(""));
    strings[18] = fromChars(toChars(""));
    strings[19] = fromChars(toChars(""));
    strings[20] = fromChars(toChars(""));
    strings[21] = fromChars(toChars(""));
    strings[22] = fromChars(toChars(""));
    strings[23] = fromChars(toChars(""));
    strings[24] = fromChars(toChars(""));
    strings[25] = fromChars(toChars(""));
    strings[26] = fromChars(toChars(""));
    strings[27] = fromChars(toChars(""));
    strings[28] = fromChars(toChars(""));
  }

  // Deobfuscate strings
  static {
    // Maps a string value to the description addObject shows beside it. Keys and values are
    // computed the same way as the table entries. A later put with an equal key replaces the
    // earlier value, as HashMap does.
    labels = new HashMap();
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
    labels.put(fromChars(toChars("")), fromChars(toChars("")));
  }


  /**
   * Only a one-character input is changed, by XORing its char with 45. Longer or empty input comes
   * back as an unchanged copy of its chars. The result is always passed straight to fromChars.
   */
  private static char[] toChars(String str) {
    char[] char_array = str.toCharArray();
    if (char_array.length == 1) {
      char_array[0] ^= 45;
    }

    return char_array;
  }

  private static String fromChars(char[] as_char) {
    int length = as_char.length;

    for (int i = 0; i < length; i++) {
      int j = -1;
      // The key is chosen by position modulo 5 and cycles through 71, 9, 74, 35 and 45. For
      // example, index 7 gives 7 % 5 = 2, which selects key 74.
      switch (i % 5) {
        case 0:
          j = 71;
          break;

        case 1:
          j = 9;
          break;

        case 2:
          j = 74;
          break;

        case 3:
          j = 35;
          break;

        default:
          j = 45;
      }

      // XOR is its own inverse, so applying the same key sequence twice restores the input. For a
      // one-character input, the toChars step and this step combine into a single XOR with 45 ^ 71
      // = 106.
      as_char[i] ^= j;
    }

    // intern returns the pooled instance, so equal results share one String object.
    return new String(as_char).intern();
  }
}
