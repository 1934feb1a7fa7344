/*
 * Swing action that hides its CertificateViewDialog without disposing of it or changing its result
 * field, so it can be shown again.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {

    private final CertificateViewDialog certificateViewDialog;

    HideDialogAction(CertificateViewDialog certificateviewdialog) {
        certificateViewDialog = certificateviewdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        certificateViewDialog.setVisible(false);
    }
}
