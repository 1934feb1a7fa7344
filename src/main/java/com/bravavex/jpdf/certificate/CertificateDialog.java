/*
 * Edits one key entry of a key store. The dialog lists the subject names of the entry's
 * certificate chain, and it can open the entry's own certificate, read the chain again, or store
 * the key again under a new password. OK runs apply, which reads the key with the current password
 * and writes the same key and chain back under the same alias with the new password. result
 * becomes OK_OPTION only when that succeeds. The key store and alias are fixed at construction and
 * shared by every action.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Modal dialog that edits a key entry of a key store: it shows the entry's certificate chain and
 * changes the entry's password (current password, new password). OK stores the entry again under
 * the new password. (KeyEntryDialog and 002 keystore.CertificateDialog are the same dialog.)
 */
public class CertificateDialog extends ResultDialog
{
    private final KeyStore keyStore;
    private final String alias;
    private final JTextArea chainText = new JTextArea(8, 50);
    private final JPasswordField oldPassword = new JPasswordField(20);
    private final JPasswordField newPassword = new JPasswordField(20);

    public CertificateDialog(Frame owner, KeyStore keyStore, String alias)
    {
        super(owner);
        this.keyStore = keyStore;
        this.alias = alias;
        setTitle(alias);
        chainText.setEditable(false);
        // The one-column grid puts the current password above the new one, each in its own row.
        JPanel passwords = new JPanel(new GridLayout(0, 1, 4, 4));
        passwords.add(oldPassword);
        passwords.add(newPassword);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(e -> apply());
        JButton showButton = new JButton(UIManager.getString("FileChooser.detailsViewActionLabelText"));
        showButton.addActionListener(new ShowButtonListener(this));
        JButton reloadButton = new JButton(UIManager.getString("FileChooser.refreshActionLabelText"));
        reloadButton.addActionListener(new ReloadButtonListener(this));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new CancelButtonListener(this));
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(showButton);
        buttons.add(reloadButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(new JScrollPane(chainText), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout(4, 4));
        south.add(passwords, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in either password field presses OK, which runs apply.
        getRootPane().setDefaultButton(okButton);
        // Fills the chain text once at construction, so the dialog opens with content.
        reloadKeyStore();
    }

    /** Reads the entry's certificate chain from the key store again. */
    void reloadKeyStore()
    {
        StringBuilder text = new StringBuilder();
        try {
            Certificate[] chain = keyStore.getCertificateChain(alias);
            if (chain != null) {
                for (int i = 0; i < chain.length; i++) {
                    // A certificate that is not X.509 has no subject name here, so its type string
                    // is listed instead.
                    if (chain[i] instanceof java.security.cert.X509Certificate) {
                        text.append(((java.security.cert.X509Certificate) chain[i]).getSubjectX500Principal().getName());
                    }
                    else {
                        text.append(chain[i].getType());
                    }
                    text.append('\n');
                }
            }
        }
        catch (Exception e) {
            // Any failure, such as a key store that was never loaded, is written into the text
            // area instead of being thrown, so the dialog still opens.
            text.append(e);
        }
        chainText.setText(text.toString());
    }

    /** Shows the entry's own certificate. */
    void showCertificate()
    {
        try {
            // For an unknown alias getCertificate returns null, and CertificateInfoDialog then
            // shows an empty text.
            new CertificateInfoDialog(this, keyStore.getCertificate(alias)).setVisible(true);
        }
        catch (Exception e) {
            GuiUtils.showMessage(this, e.toString());
        }
    }

    private void apply()
    {
        try {
            char[] current = oldPassword.getPassword();
            // A wrong current password makes getKey throw. The catch reports it, leaves result
            // unchanged and keeps the dialog open.
            Key key = keyStore.getKey(alias, current);
            Certificate[] chain = keyStore.getCertificateChain(alias);
            // Replaces the entry in the in-memory KeyStore object under the same alias, with the
            // same key and chain but the new password. Nothing here writes the store to a file.
            keyStore.setKeyEntry(alias, key, newPassword.getPassword(), chain);
            result = JOptionPane.OK_OPTION;
            setVisible(false);
            dispose();
        }
        catch (Exception e) {
            GuiUtils.showMessage(this, e.toString());
        }
    }
}
