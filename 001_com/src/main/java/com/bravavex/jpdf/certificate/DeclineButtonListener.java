package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeclineButtonListener implements ActionListener {

	private final PasswordDialog dialog;

	DeclineButtonListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.result = 2;
		dialog.dispose();
	}
}
