/*
 * Opens a key store from a file. The user enters a path or browses for one, picks a type and types
 * the store password. OK loads the store into the keyStore field and sets result to OK_OPTION.
 * Details loads a separate copy and lists its entries in a CertificateListDialog without closing
 * this dialog. Both paths share load, which reads the fields at the moment of the call. Either
 * path shows any failure in a message box and leaves the dialog open.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Modal dialog that opens a key store file: file, key store type and store password. OK loads the
 * store ({@link #getKeyStore()}); Details lists its entries. (The 002 twin is keystore.KeyStoreChooser.)
 */
public class CertificateViewDialog extends ResultDialog
{
    /**
     * Null until OK loads a store. A failed load keeps whatever value was there before.
     */
    private KeyStore keyStore;
    private final JTextField fileField = new JTextField(24);
    private final JComboBox typeBox = new JComboBox(new String[] { KeyStore.getDefaultType().toUpperCase(), "PKCS12", "JKS" });
    private final JPasswordField passwordField = new JPasswordField(24);

    public CertificateViewDialog(Frame owner)
    {
        super(owner);
        JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
        JPanel filePanel = new JPanel(new BorderLayout(4, 0));
        filePanel.add(fileField, BorderLayout.CENTER);
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(e -> browse(fileField));
        filePanel.add(browseButton, BorderLayout.EAST);
        fields.add(filePanel);
        fields.add(typeBox);
        fields.add(passwordField);
        passwordField.addActionListener(new ApplyButtonListener(this));

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(new OkButtonListener(this));
        JButton detailsButton = new JButton(UIManager.getString("FileChooser.detailsViewActionLabelText"));
        detailsButton.addActionListener(new DetailsButtonListener(this));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new CancelDialogListener(this));
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(detailsButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "hide");
        getRootPane().getActionMap().put("hide", new HideDialogAction(this));
    }

    private KeyStore load() throws Exception
    {
        // getInstance throws KeyStoreException when no provider supports the selected type.
        KeyStore store = KeyStore.getInstance((String) typeBox.getSelectedItem());
        // try-with-resources closes the file even when load throws, for example on a wrong
        // password.
        try (InputStream in = new FileInputStream(fileField.getText().trim())) {
            store.load(in, passwordField.getPassword());
        }
        return store;
    }

    /** The key store loaded by OK. */
    public KeyStore getKeyStore()
    {
        return keyStore;
    }

    /** OK pressed: loads the key store and closes the dialog. */
    protected void accept()
    {
        try {
            // keyStore is assigned only after load returns, so a failed attempt changes neither
            // keyStore nor result.
            keyStore = load();
            result = JOptionPane.OK_OPTION;
            // Only hides the dialog, so showDialog returns OK_OPTION and getKeyStore can still be
            // called.
            setVisible(false);
        }
        catch (Exception e) {
            GuiUtils.showMessage(this, e.toString());
        }
    }

    /** Details pressed: lists the entries of the key store. */
    void showDetails()
    {
        try {
            CertificateListDialog dialog = new CertificateListDialog(this);
            // Loads a fresh store on every press, so the list reflects the file as it is now,
            // whether or not OK was used.
            dialog.setKeyStore(load());
            dialog.setVisible(true);
        }
        catch (Exception e) {
            GuiUtils.showMessage(this, e.toString());
        }
    }
}
