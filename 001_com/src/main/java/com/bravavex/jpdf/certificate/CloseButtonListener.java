/*
 * Disposes the CertificateChooserDialog on each action event, closing it without recording any key
 * or certificate chain.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

	private final CertificateChooserDialog dialog;

	CloseButtonListener(CertificateChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
