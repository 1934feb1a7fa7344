/*
 * Calls confirm on the PasswordDialog it holds for every action event, leaving the response to
 * that dialog.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshButtonListener implements ActionListener {

	private final PasswordDialog dialog;

	public RefreshButtonListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.confirm();
	}
}
