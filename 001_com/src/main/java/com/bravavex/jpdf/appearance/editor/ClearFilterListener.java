/*
 * Empties the panel's filter text field whenever an action event fires.
 */
package com.bravavex.jpdf.appearance.editor;

/**
 * Clears the filter text field.
 */

class
ClearFilterListener implements java.awt.event.ActionListener
{
	private final FieldFilterPanel panel;
	ClearFilterListener(FieldFilterPanel panel)
	{
		super();
		this.panel = panel;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		// Sets an empty string, not null.
		this.panel.getFilterField().setText("");
	}
}
