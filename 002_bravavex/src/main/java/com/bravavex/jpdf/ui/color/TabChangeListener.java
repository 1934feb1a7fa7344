/*
 * Re-evaluates which controls of the color panel are enabled on every item event, whether
 * selection or deselection.
 */
package com.bravavex.jpdf.ui.color;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TabChangeListener implements ItemListener
{
	private final ColorSettingsPanel panel;

	TabChangeListener(ColorSettingsPanel pnl)
	{
		panel = pnl;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		panel.refreshEnabledState();
	}
}
