package com.bravavex.jpdf.pagerange;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Marks a {@link PasswordPanel} complete while its password field is not empty. */
class PasswordDocumentListener implements DocumentListener {
	private final PasswordPanel owner;

	PasswordDocumentListener(PasswordPanel panel) {
		this.owner = panel;
	}

	private void update() {
		// Rechecked on every edit, so deleting the last character makes the page incomplete again.
		owner.setComplete(owner.passwordField.getPassword().length > 0);
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	public void changedUpdate(DocumentEvent e) {
		update();
	}
}
