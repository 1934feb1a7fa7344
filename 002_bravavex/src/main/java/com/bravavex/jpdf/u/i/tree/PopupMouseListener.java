package com.bravavex.jpdf.u.i.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * Simple mouse listener used to monitor popup trigger events
 * and launch popup menu if required.
 */
class PopupMouseListener extends MouseAdapter {

	private final TreePanel panel;

	PopupMouseListener(final TreePanel panel) {
		this.panel = panel;
	}				

	/**
	 * Mouse was pressed - check for popup.
	 *
	 * @param e The associated event.
	 */
	public void mousePressed(final MouseEvent e) {
		showPopupIfTriggered(e);
	}
					
	/**
	 * Mouse was released - check for popup.
	 *
	 * @param e The associated event.
	 */
	public void mouseReleased(final MouseEvent e) {
		showPopupIfTriggered(e);
	}

	/**
	 * If triggered by this listener, show popup window.
	 *
	 * @param e The associated event.
	 */
	private void showPopupIfTriggered(final MouseEvent e) {
		if(e.isPopupTrigger()) {
			final TreePath currentPath = panel.tree.getPathForLocation(e.getX(), e.getY());
			if(!TreeSettings.skipChecks){
				panel.tree.setSelectionPath(currentPath);
				if(currentPath == null) return;
			}

			panel.popupMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
		}
	}
}
