/*
 * Saves every settings tab back into the dialog's DocumentSettings when Apply is pressed, then
 * hides the dialog.
 */
package com.bravavex.jpdf.ui.color;

import com.bravavex.jpdf.ui.DialogUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener
{
	private final SettingsDialog dialog;

	ApplyListener(SettingsDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Each tab must implement SettingsPanel; a failed cast or save jumps to the catch,
			// which leaves later tabs unsaved and the dialog still shown.
			for (int i = dialog.tabbedPane.getComponentCount() - 1; i >= 0; i--)
			{
				SettingsPanel panel = (SettingsPanel)dialog.tabbedPane.getComponent(i);
				panel.save(dialog.settings);
			}

			dialog.setVisible(false);
			if (!SettingsDialog.initializing) dialog.dispose();
		}
		catch (Exception ex)
		{
			DialogUtils.showError(ex);
		}
	}
}
