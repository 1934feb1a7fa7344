package com.bravavex.jpdf.ui.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the style editor panel whenever an item's state changes.
 */
class ItemChangeListener implements ItemListener
{
	private final StyleEditorPanel panel;
	
	ItemChangeListener (StyleEditorPanel panel)
	{
		this.panel = panel;
	}
	
	public void itemStateChanged (ItemEvent event)
	{
		// Every ItemEvent, selected or deselected, causes a refresh, so refresh may run twice for
		// one user action.
		panel.refresh ();
	}
}
