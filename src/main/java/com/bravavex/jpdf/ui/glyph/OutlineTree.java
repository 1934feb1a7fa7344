package com.bravavex.jpdf.ui.glyph;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 * The tree of the object browser frame (OutlineFrame): a JTree carrying the popup menu that
 * PopupMouseListener shows over the node under the mouse.
 */
public class OutlineTree extends JTree
{
	/**
	 * Public and never set here, so it stays null until a caller assigns a menu.
	 */
	public JPopupMenu popupMenu;
}
