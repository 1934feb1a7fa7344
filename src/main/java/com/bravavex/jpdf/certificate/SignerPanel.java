package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Modal dialog that adds a certificate read from a file (X.509, DER or PEM) to a key store as a trusted
 * certificate entry under an alias the user enters. {@link #showDialog(KeyStore)} answers
 * JOptionPane.OK_OPTION once the entry has been stored. (The 002 twin is keystore.KeyStorePasswordDialog.)
 */
public class SignerPanel extends ResultDialog
{
    private KeyStore keyStore;
    private final JTextField aliasField = new JTextField(24);
    private final JTextField fileField = new JTextField(24);

    public SignerPanel(Frame owner)
    {
        super(owner);
        JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
        fields.add(aliasField);
        JPanel filePanel = new JPanel(new BorderLayout(4, 0));
        filePanel.add(fileField, BorderLayout.CENTER);
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(e -> browse(fileField));
        filePanel.add(browseButton, BorderLayout.EAST);
        fields.add(filePanel);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(new ParentActionListener(this));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new HidePanelAction(this));
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "hide");
        getRootPane().getActionMap().put("hide", new HidePanelAction(this));
    }

    /** Shows the dialog for the key store; answers OK_OPTION when a certificate entry was added. */
    public int showDialog(KeyStore keyStore)
    {
        // The store is kept before showing, since OK needs it while the modal dialog is open.
        this.keyStore = keyStore;
        return showDialog();
    }

    /** OK pressed: reads the certificate file and stores it under the alias. */
    void onButtonPressed()
    {
        String alias = aliasField.getText().trim();
        // An empty alias, or no key store, leaves OK without effect and the dialog open.
        if (alias.length() == 0 || keyStore == null) {
            return;
        }
        try (InputStream in = new FileInputStream(fileField.getText().trim())) {
            // Reads only the first certificate in the file, in DER or Base64 PEM form.
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
            // Replaces a trusted certificate already stored under the alias. An alias that names a
            // key entry makes this throw. Only the in-memory store changes.
            keyStore.setCertificateEntry(alias, certificate);
            // Set only after the entry was stored, so a failure keeps CANCEL_OPTION.
            result = JOptionPane.OK_OPTION;
            setVisible(false);
        }
        catch (Exception e) {
            GuiUtils.showMessage(this, e.toString());
        }
    }
}
