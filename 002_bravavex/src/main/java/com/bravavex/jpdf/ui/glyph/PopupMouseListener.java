package com.bravavex.jpdf.ui.glyph;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

class PopupMouseListener extends MouseAdapter
{
	/**
     * Show popup when we get a mouse press.
     */
	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}	
	
	/**
	* Show popup when we get a mouse release.
	*/
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}
	
	private final OutlineTree tree;
	
	PopupMouseListener(OutlineTree tree)
	{
		this.tree = tree;
	}
	
	/**
	 * Decides whether it will show the popup menu, and if so, 
	 * where. Also selects the path under the mouse.
	 */
	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger()) 
		{ 
			TreePath selectedPath = tree.getPathForLocation(e.getX(), e.getY());
			if (!GlyphTableDialog.TROUBLE) {
				tree.setSelectionPath(selectedPath);
				if (selectedPath == null) return;
			}
			tree.popupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
		}
	}
}
