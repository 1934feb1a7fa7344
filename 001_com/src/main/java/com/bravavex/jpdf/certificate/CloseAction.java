/*
 * Action that hides the CertificateInfoDialog it was built with, without disposing it, so the
 * dialog can be shown again.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
	
	private final CertificateInfoDialog dialog;
	
	CloseAction(CertificateInfoDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
