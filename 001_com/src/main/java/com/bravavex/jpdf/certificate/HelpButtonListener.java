/*
 * Calls importKeyStore on the KeyStorePanel supplied at construction each time an action event
 * arrives; the event is not read.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {

	private final KeyStorePanel panel;

	HelpButtonListener(KeyStorePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.importKeyStore();
	}
}
