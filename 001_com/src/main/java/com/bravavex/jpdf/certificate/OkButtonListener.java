/*
 * Forwards each action event to accept on the CertificateViewDialog given at construction; the
 * event's contents are not used.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	private final CertificateViewDialog dialog;

	OkButtonListener(CertificateViewDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.accept();
	}
}
