/*
 * Shows one certificate's text in a read-only, scrollable modal dialog that Escape closes. A null
 * certificate gives an empty text area.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Window;
import java.security.cert.Certificate;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Modal dialog showing the full text of one certificate; Escape closes it.
 */
public class CertificateInfoDialog extends JDialog
{
    public CertificateInfoDialog(Window owner, Certificate certificate)
    {
        super(owner, DEFAULT_MODALITY_TYPE);
        JTextArea text = new JTextArea(certificate == null ? "" : certificate.toString(), 20, 60);
        text.setEditable(false);
        // Setting the caret to 0 keeps the view on the first line of the text.
        text.setCaretPosition(0);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "close");
        getRootPane().getActionMap().put("close", new CloseAction(this));
        pack();
        setLocationRelativeTo(owner);
    }
}
