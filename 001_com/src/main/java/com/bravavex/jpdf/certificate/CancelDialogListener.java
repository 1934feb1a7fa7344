/*
 * Handles a cancel action on a CertificateViewDialog by recording result code 2 and then disposing
 * of the dialog.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelDialogListener implements ActionListener {

    private final CertificateViewDialog certificateViewDialog;

    CancelDialogListener(CertificateViewDialog certificateviewdialog) {
        certificateViewDialog = certificateviewdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The result is set before dispose so it is already in place once the dialog closes.
        certificateViewDialog.result = 2;
        certificateViewDialog.dispose();
    }
}
