package com.bravavex.docking;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler of a {@link DockablePanel}'s title bar: a press on the title bar icon opens the
 * popup menu, a release forgets it. Unlike part 001's dock panels, dockables are not dragged.
 */
class MouseHandler extends MouseAdapter
{
	private final DockablePanel panel;

	MouseHandler(DockablePanel panel)
	{
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e)
	{
		// Coordinates are relative to the component the handler is attached to.
		panel.showPopup(e.getX(), e.getY());
	}

	public void mouseReleased(MouseEvent e)
	{
		// Every release calls clearPopup, even when the press showed no popup.
		panel.clearPopup();
	}
}
