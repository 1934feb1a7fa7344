/*
 * Shows a certificate chain in a modal dialog. showChain fills a list with each certificate's
 * subject name and opens the dialog. A selection listener puts the full text of the chosen
 * certificate into a read-only area below the list. The list model and the chain field are filled
 * in the same order, so list index i always refers to chain[i].
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.security.cert.X509Certificate;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Modal dialog showing a certificate chain: the subjects of the certificates in a list, and the
 * full text of the selected certificate. (keystore.CertificateChainDialog is the 002 name.)
 */
public class CertificateChainDialog extends JDialog
{
    private final DefaultListModel model = new DefaultListModel();
    private final JList list = new JList(model);
    private final JTextArea details = new JTextArea(16, 60);
    /**
     * Never null, because showChain swaps a null argument for an empty array, so the listener can
     * index it safely.
     */
    private X509Certificate[] chain = new X509Certificate[0];

    public CertificateChainDialog(Frame owner)
    {
        super(owner, true);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(e -> {
            int index = list.getSelectedIndex();
            // An index of -1 means nothing is selected, for example after model.clear, so the area
            // is emptied instead of reading the array.
            details.setText(index < 0 ? "" : chain[index].toString());
            // Puts the caret at the start so the scroll pane shows the top of a long certificate
            // text, not its end.
            details.setCaretPosition(0);
        });
        details.setEditable(false);
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(new CloseListener(this));
        JPanel buttons = new JPanel();
        buttons.add(closeButton);
        getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(list),
                new JScrollPane(details)), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Shows the chain (end certificate first) modally. */
    public void showChain(X509Certificate[] chain)
    {
        this.chain = chain == null ? new X509Certificate[0] : chain;
        model.clear();
        for (int i = 0; i < this.chain.length; i++) {
            model.addElement(this.chain[i].getSubjectX500Principal().getName());
        }
        // Selecting the first entry, the end certificate, fires the listener and fills the
        // details. An empty chain leaves the area blank.
        if (this.chain.length > 0) {
            list.setSelectedIndex(0);
        }
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this call returns only after the dialog is closed.
        setVisible(true);
    }
}
