package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of {@link CertificateChooserDialog}: confirms the selected certificate. */
class ConfirmSelectionListener implements ActionListener
{
    private final CertificateChooserDialog dialog;

    ConfirmSelectionListener(CertificateChooserDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.confirmSelection();
    }
}
