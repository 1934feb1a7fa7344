/*
 * Lists every entry of a key store in a read-only two-column table of alias and certificate text,
 * sorted by alias, with a details area below it. setKeyStore refills the table. The selection
 * listener, which is given this dialog, can reach the table and the details area through the two
 * package getters. The constructor leaves the table empty, so setKeyStore must run before the
 * dialog is shown to list anything.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that lists the entries of a key store: a table (alias, certificate text) and a text area
 * showing the full text of the selected row.
 */
public class CertificateListDialog extends JDialog
{
    private final JTable table;
    private final JTextArea detailsField = new JTextArea(12, 50);

    public CertificateListDialog(Dialog owner)
    {
        super(owner, true);
        table = new JTable(new DefaultTableModel(0, 2) {
            // No cell is editable, so a double-click selects a row instead of opening a cell
            // editor.
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new CertificateSelectionListener(this));
        detailsField.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table),
                new JScrollPane(detailsField));
        getContentPane().add(split, BorderLayout.CENTER);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "hide");
        getRootPane().getActionMap().put("hide", new HideAction(this));
        pack();
        setLocationRelativeTo(owner);
    }

    /** Fills the table with the aliases of the key store and their certificates. */
    public void setKeyStore(KeyStore keyStore) throws KeyStoreException
    {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Drops the rows of an earlier key store, so repeated calls don't append duplicates.
        model.setRowCount(0);
        // Collections.list copies the enumeration into a list so it can be sorted. aliases throws
        // KeyStoreException if the store was never loaded.
        List<String> aliases = Collections.list((Enumeration<String>) keyStore.aliases());
        Collections.sort(aliases);
        for (String alias : aliases) {
            Certificate certificate = keyStore.getCertificate(alias);
            // An entry with no certificate, such as a secret key entry, gets an empty text cell.
            model.addRow(new Object[] { alias, certificate == null ? "" : certificate.toString() });
        }
    }

    JTable getTable()
    {
        return table;
    }

    JTextArea getDetailsField()
    {
        return detailsField;
    }
}
