/*
 * Receives tree selection events for the CertificateListDialog it is given; valueChanged leaves
 * the dialog unchanged on every event.
 */
package com.bravavex.jpdf.certificate;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
	
	private final CertificateListDialog dialog;
	
	TreeSelectionHandler(CertificateListDialog dialog) {
		this.dialog = dialog;
	}
	
	public void valueChanged(TreeSelectionEvent e) {
	}
}
