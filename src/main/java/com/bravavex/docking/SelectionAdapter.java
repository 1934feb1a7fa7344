package com.bravavex.docking;

import com.bravavex.actions.ActionCollection;
import com.bravavex.actions.ActionCollectionListener;

/** Rebuilds a {@link DockablePanel}'s title bar buttons when its menu model changes. */
class SelectionAdapter implements ActionCollectionListener
{
	private final DockablePanel panel;

	SelectionAdapter(DockablePanel panel)
	{
		this.panel = panel;
	}

	public void onActionsChanged(ActionCollection collection)
	{
		// Changes to other collections are ignored; only the panel's own menu model rebuilds its
		// buttons.
		if (collection == panel.menuModel)
		{
			panel.attachMenu();
		}
	}
}
