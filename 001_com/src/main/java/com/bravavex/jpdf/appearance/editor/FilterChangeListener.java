package com.bravavex.jpdf.appearance.editor;

/**
 * Re-applies the filter when an item's state changes.
 */
 
class
FilterChangeListener implements java.awt.event.ItemListener

{
	private final FieldFilterPanel panel;
	FilterChangeListener(FieldFilterPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	/**
	 * Implemented ItemListener method.
	 */
	public void itemStateChanged(java.awt.event.ItemEvent evt)
	{
		this.panel.applyFilter();
	}
};
