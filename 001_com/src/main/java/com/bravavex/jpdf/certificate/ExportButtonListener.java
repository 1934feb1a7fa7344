/*
 * Calls editEntry on the given KeyStorePanel for each action event; the event object itself is not
 * read.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener {

	private final KeyStorePanel panel;

	ExportButtonListener(KeyStorePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editEntry();
	}
}
