/*
 * Action that hides the CertificateListDialog it was built with by calling setVisible(false),
 * without disposing the dialog.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideAction extends AbstractAction {

	private final CertificateListDialog dialog;

	HideAction(CertificateListDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
