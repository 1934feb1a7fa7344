/*
 * Turns mouse events on a dock panel into press, drag and release calls on its host, and skips
 * these calls while the host's settings are locked.
 */
package com.bravavex.docking;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class DragHandler implements MouseListener, MouseMotionListener
{
	private final DockPanel dock;

	DragHandler(final DockPanel dock)
	{
		this.dock = dock;
	}

	public void mouseClicked(final MouseEvent e)
	{
		if(dock.getHost().getSettings().isLocked())
			return;
	}

	public void mouseDragged(final MouseEvent e)
	{
		if(dock.getHost().getSettings().isLocked())
			return;

		if(dock.popupMenu != null)
			return;

		dock.getHost().dragItem((LayoutItem)dock, e);
	}

	public void mouseEntered(final MouseEvent e)
	{
	}

	public void mouseExited(final MouseEvent e)
	{
	}

	public void mouseMoved(final MouseEvent e)
	{
	}

	public void mousePressed(final MouseEvent e)
	{
		// The popup check comes before the lock check, so a popup can still open on a locked
		// layout.
		if(dock.showPopupMenu(e.getX(), e.getY()))
			return;

		if(dock.getHost().getSettings().isLocked())
			return;

		dock.getHost().pressItem(e, dock);
	}

	public void mouseReleased(final MouseEvent e)
	{
		// The popup is cleared before the lock check, so a release always ends an open popup.
		dock.clearPopupMenu();
		if(dock.getHost().getSettings().isLocked())
			return;

		dock.getHost().releaseDrag();
	}

}
