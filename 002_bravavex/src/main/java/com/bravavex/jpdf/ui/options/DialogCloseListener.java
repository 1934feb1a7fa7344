/*
 * Saves the dialog's settings through each component in its container, cast to PointHandler, and
 * then hides and disposes of the dialog; any exception goes to DialogUtils.handleException.
 */
package com.bravavex.jpdf.ui.options;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.bravavex.jpdf.ui.DialogUtils;

/**
 * Applies the settings to every editor in the dialog's container,
 * from last to first, then hides and disposes of the dialog.
 */
class DialogCloseListener implements ActionListener
{
	private final SettingsDialog dialog;
	
	DialogCloseListener (SettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed (ActionEvent event)
	{
		int mode = Flags.mode;
		try {
			int count = dialog.container.getComponentCount ();
			boolean next;
			if (mode != 0) {
				next = false;
			} else {
				next = true;
			}
			while (true) {
				Component component;
				if (next) {
					// Pre-decrement walks the indices from last to first, so with three components
					// it saves indices 2, 1 and 0, then falls through once count reaches -1.
					if (--count >= 0) {
						next = false;
						continue;
					}
					dialog.setVisible (false);
					component = dialog;
					if (mode == 0) {
						((Dialog)component).dispose ();
						return;
					}
				} else {
					component = dialog.container.getComponent (count);
				}
				((PointHandler)component).save (dialog.settings);
				next = true;
			}
		} catch (Exception exception) { DialogUtils.handleException (exception); }
	}
}
