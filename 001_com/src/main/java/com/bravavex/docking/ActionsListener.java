/*
 * Refreshes a DockPanel's header menu when the action collection it watches reports a change,
 * ignoring changes to any other collection.
 */
package com.bravavex.docking;

import com.bravavex.h.actions.ActionCollection;
import com.bravavex.h.actions.ActionListListener;

class ActionsListener implements ActionListListener
{
	private final DockPanel panel;
	
	ActionsListener(DockPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onChanged(ActionCollection contents)
	{
		if (contents == panel.actions)
		{
			panel.attachActions();
		}
	}
}
