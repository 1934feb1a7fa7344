/*
 * Forwards each action event to accept on the CertificateViewDialog given at construction, leaving
 * all handling to that dialog.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {

	private final CertificateViewDialog dialog;

	ApplyButtonListener(CertificateViewDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.accept();
	}
}
