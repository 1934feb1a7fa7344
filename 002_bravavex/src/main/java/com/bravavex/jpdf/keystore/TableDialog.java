/*
 * Modal dialog that shows a SignatureList in a JTable backed by InfoTableModel, with one OK button
 * below it. Construction builds the components, packs and centers the dialog; showModal wraps this
 * into a single blocking call. Layout constraints, the title key and the renderer's target class
 * name come from the strings array, which four XOR decoders fill at class load.
 */
package com.bravavex.jpdf.keystore;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.bravavex.jpdf.x.SignatureList;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.layout.ButtonPanelLayout;
import com.bravavex.jpdf.ui.widgets.ToolButton;

public final class TableDialog extends JDialog {
	
    JPanel contentPanel = new JPanel();

    BorderLayout contentLayout = new BorderLayout();

    BorderLayout buttonLayout = new BorderLayout();

    JScrollPane tableScrollPane = new JScrollPane();

    JPanel buttonPanel = new JPanel();

    JButton okButton = new ToolButton();
    
    ButtonPanelLayout handler = new ButtonPanelLayout();
    
    /**
     * Because the dialog is modal, setVisible(true) blocks until it closes; dispose then frees it
     * even if it was only hidden, e.g. by onCancel.
     */
    public static void showModal(SignatureList list) {
        TableDialog dialog = new TableDialog(list);
        dialog.setVisible(true);
        dialog.dispose();
    }


    public TableDialog(Frame owner, SignatureList list) {
        super(owner, true);
        // Any exception during setup is printed and swallowed, so the constructor still returns a
        // dialog that may be partly built.
        try {
            this.initialize(list);
            this.pack();
            DialogUtils.center(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TableDialog(SignatureList list) {
        this(null, list);
    }


    private void initialize(SignatureList list) throws Exception {
        this.contentPanel.setLayout(this.contentLayout);
        // The content pane uses buttonLayout while contentPanel uses contentLayout; both are
        // BorderLayouts, so the strings[1] and strings[2] constraints apply to either.
        this.getContentPane().setLayout(this.buttonLayout);
        this.okButton.addActionListener(new TableDialogCloseListener(this));
        
        this.buttonPanel.setLayout(this.handler);
        this.getContentPane().add(this.contentPanel, strings[1]);
        this.contentPanel.add(this.tableScrollPane, strings[1]);
        this.setModal(true);
        this.setTitle(Messages.lookup(strings[3]));
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        JTable table = new JTable(new InfoTableModel(list));
        // The renderer class is loaded on first construction and cached in the static
        // rendererClass; JTable also applies InfoCellRenderer to its subclasses when no closer
        // renderer is registered.
        table.setDefaultRenderer(rendererClass != null ? rendererClass : (rendererClass = loadClass(strings[0])),
                new InfoCellRenderer());

        this.tableScrollPane.getViewport().add(table, null);
        this.contentPanel.add(this.buttonPanel, strings[2]);
        this.buttonPanel.add(this.okButton, null);
    }


    /**
     * Hides without disposing; showModal disposes the dialog once setVisible returns.
     */
    void onCancel(ActionEvent e) {
        this.setVisible(false);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no try
     * block.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class rendererClass;

    /**
     * Order matters: index 0 is the renderer class name, 1 the content constraint, 2 the button
     * constraint and 3 the title message key, matching their uses in initialize.
     */
    private static final String[] strings = {
            rendererClassName(),
            contentConstraint(),
            buttonConstraint(),
            titleKey(),
    };

    /**
     * Each of the four decoders XORs characters with a five-character key cycled by position, e.g.
     * index 6 gives 6 % 5 = 1, so 'i'; XORing twice returns the input.
     */
    static String rendererClassName() {
        String encoded = "";    
        char[] a = encoded.toCharArray();
        int length = a.length;
        for (int i = 0; i < length; i++) {
            char ch = a[i];
            a[i] = (char)(ch ^ (
                     (i % 5 == 0) ? '~'
                   : (i % 5 == 1) ? 'i'
                   : (i % 5 == 2) ? 'O'
                   : (i % 5 == 3) ? 's'
                   : 'q'
            ));
        }
        return new String(a).intern();
    }

    static String contentConstraint() {
        String encoded = "";    
        char[] a = encoded.toCharArray();
        int length = a.length;
        for (int i = 0; i < length; i++) {
            char ch = a[i];
            a[i] = (char)(ch ^ (
                     (i % 5 == 0) ? '~'
                   : (i % 5 == 1) ? 'i'
                   : (i % 5 == 2) ? 'O'
                   : (i % 5 == 3) ? 's'
                   : 'q'
            ));
        }
        return new String(a).intern();
    }

    static String buttonConstraint() {
        String encoded = "";    
        char[] a = encoded.toCharArray();
        int length = a.length;
        for (int i = 0; i < length; i++) {
            char ch = a[i];
            a[i] = (char)(ch ^ (
                     (i % 5 == 0) ? '~'
                   : (i % 5 == 1) ? 'i'
                   : (i % 5 == 2) ? 'O'
                   : (i % 5 == 3) ? 's'
                   : 'q'
            ));
        }
        return new String(a).intern();
    }

    static String titleKey() {
        String encoded = "";    
        char[] a = encoded.toCharArray();
        int length = a.length;
        for (int i = 0; i < length; i++) {
            char ch = a[i];
            a[i] = (char)(ch ^ (
                     (i % 5 == 0) ? '~'
                   : (i % 5 == 1) ? 'i'
                   : (i % 5 == 2) ? 'O'
                   : (i % 5 == 3) ? 's'
                   : 'q'
            ));
        }
        return new String(a).intern();
    }
}
