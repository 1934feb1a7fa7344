/*
 * Passes each action event to showDetails on the given CertificateViewDialog and keeps no state
 * except that dialog.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener {

	private final CertificateViewDialog dialog;

	DetailsButtonListener(CertificateViewDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.showDetails();
	}
}
