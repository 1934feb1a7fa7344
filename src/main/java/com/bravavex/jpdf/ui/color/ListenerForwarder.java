package com.bravavex.jpdf.ui.color;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Hands item changes of the fill colour chooser on to ColorSettingsPanel.refreshEnabledState. */
class ListenerForwarder implements ItemListener
{
	private final ColorSettingsPanel panel;

	ListenerForwarder(ColorSettingsPanel panel)
	{
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e)
	{
		panel.refreshEnabledState();
	}
}
