package com.bravavex.jpdf.ui.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Notifies the panel whenever an item's state changes.
 */
class BoundItemListener implements ItemListener
{
	private final EnablePanel panel;
	
	BoundItemListener (EnablePanel panel)
	{
		this.panel = panel;
	}
	
	public void itemStateChanged (ItemEvent event)
	{
		// Runs on both selection and deselection, since every ItemEvent is forwarded.
		panel.update ();
	}
}
