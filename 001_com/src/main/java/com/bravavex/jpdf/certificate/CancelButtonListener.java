/*
 * On an action event, sets the CertificateDialog's result field to 2, then hides the dialog and
 * disposes it.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	private final CertificateDialog dialog;

	CancelButtonListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.result = 2;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
