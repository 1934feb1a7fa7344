/*
 * Marks the dialog accepted and closes it without saving any tab, since only Apply writes panels
 * back.
 */
package com.bravavex.jpdf.ui.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
	private final SettingsDialog dialog;

	OkListener(SettingsDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.accepted = true;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
