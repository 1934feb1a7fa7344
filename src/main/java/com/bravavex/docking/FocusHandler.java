package com.bravavex.docking;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Marks a {@link DockablePanel}'s title bar active when one of its components gains focus. */
class FocusHandler implements FocusListener
{
	private final DockablePanel panel;

	FocusHandler(DockablePanel panel)
	{
		this.panel = panel;
	}

	public void focusGained(FocusEvent e)
	{
		// Nothing here resets the title bar, so it stays active after focus is lost.
		panel.titleBar.setActive(true);
	}

	public void focusLost(FocusEvent e)
	{
	}
}
