/*
 * Hides the settings dialog it was given when the action fires, without disposing it.
 */
package com.bravavex.jpdf.ui.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

	private final SettingsDialog dialog;

	CloseAction(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}

}
