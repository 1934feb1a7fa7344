/*
 * Calls renameEntry on the KeyStorePanel it was built with whenever its source fires an action
 * event.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmButtonListener implements ActionListener {

	private final KeyStorePanel panel;

	ConfirmButtonListener(KeyStorePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.renameEntry();
	}
}
