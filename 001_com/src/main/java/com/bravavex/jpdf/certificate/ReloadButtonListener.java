/*
 * Forwards each action event to reloadKeyStore on the CertificateDialog supplied at construction,
 * with no other work.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadButtonListener implements ActionListener {

	private final CertificateDialog dialog;

	ReloadButtonListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.reloadKeyStore();
	}
}
