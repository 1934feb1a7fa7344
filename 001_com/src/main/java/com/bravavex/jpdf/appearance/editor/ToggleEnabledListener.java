package com.bravavex.jpdf.appearance.editor;

/**
 * Enables the options panel while the toggle box is selected.
 */

class
ToggleEnabledListener implements java.awt.event.ActionListener
{
	private final FieldFilterPanel panel;
	ToggleEnabledListener(FieldFilterPanel panel)
	{
		super();
		this.panel = panel;
	}

	public void actionPerformed(java.awt.event.ActionEvent evt)
	{
		this.panel.getOptionsPanel().setEnabled(this.panel.getToggleBox().isSelected());
	}
};
