/*
 * Cancels the selection dialog: it clears the chosen value so getSelectedValue returns null, then
 * hides the dialog.
 */
package com.bravavex.jpdf.permissions.dialog;

/**
 *  The listener attached to the Cancel button.
 */

class DismissListener implements java.awt.event.ActionListener
{
	private final SelectionDialog dialog;
	DismissListener(SelectionDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		dialog.selectedValue = null;
		dialog.setVisible(false);
	}
}
