package com.bravavex.jpdf.gui.viewer.panels;

import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
	Provide PopUp Menu support for TreeView tree panel.
*/
class TreePopupListener extends MouseAdapter
{
	private final TreeView view;
	
	/**
	  Constructor for TreePopupListener 
	*/
	TreePopupListener ( TreeView view )
	{
		this.view = view;
	}
	
	/**
		Open the selected page on a double click
	*/
	public void mouseClicked ( MouseEvent e )
	{
		if ( e.getClickCount() == 2 )
		{
			PdfPage page = view.getSelectedPage();
			view.openPage(page);
		}
	}

	/**
		Accept notification that a mouse is released - if it is a popup trigger,
		activate the popup menu.
	*/
	public void mouseReleased ( MouseEvent e )
	{
		if ( e.isPopupTrigger() )
		{
			TreePath path = view.tree.getPathForLocation (e.getX(), e.getY() );
			if ( !BasePanel.skipChecks )
			{
				view.tree.setSelectionPath (path);
				if ( path == null )
					return;
			}
			view.popupMenu.show ((JComponent) e.getSource(), e.getX(), e.getY());
		}
	}
}
