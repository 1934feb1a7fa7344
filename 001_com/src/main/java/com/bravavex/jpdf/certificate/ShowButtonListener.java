/*
 * Forwards each action event to showCertificate on the CertificateDialog passed to the
 * constructor.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowButtonListener implements ActionListener {

	private final CertificateDialog dialog;

	ShowButtonListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.showCertificate();
	}
}
