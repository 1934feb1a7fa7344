package com.bravavex.docking;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.actions.ActionCollection;

interface Dockable {

	/**
	 * Returns the name of the dockable
	 */
	public String getTitle();

	/**
	 * Returns the content component of the dockable
	 */
	public JComponent getContent();

	/**
	 * Returns the view of this dockable
	 */
	public JComponent getView();

	/**
	 * Returns the label drawn on the title bar
	 */
	public String getLabel();

	/**
	 * Sets the label drawn on the title bar
	 * 
	 * @param label
	 */
	public void setLabel(String label);

	/**
	 * Sets the locked flag
	 * 
	 * @param locked
	 */
	public void setLocked(boolean locked);

	/**
	 * Returns the locked flag
	 */
	public boolean isLocked();

	/**
	 * Returns the current icon that is drawn on the title bar
	 */
	public Icon getIcon();

	/**
	 * Sets the icon drawn on the title bar
	 * 
	 * @param icon
	 *            the icon to be drawn
	 */
	public void setIcon(Icon icon);

	/**
	 * Returns the menu model for the popup menu
	 * 
	 * @see com.bravavex.actions.ActionCollection
	 */
	public ActionCollection getMenuModel();

	/**
	 * Set the background color of the title bar
	 * 
	 * @param color
	 */
	public void setBackground(Color color);

	/**
	 * Set the foreground color of the title bar
	 * 
	 * @param color
	 */
	public void setForeground(Color color);

	/**
	 * Request focus 
	 */
	public void requestFocus();

	/**
	 * Return the body panel of this dockable
	 */
	public JComponent getBody();

	/**
	 * Force repaint
	 */
	public void repaint();

	/**
	 * Returns the saved bounds
	 */
	public Rectangle getSavedBounds();

	/**
	 * Sets the saved bounds
	 * 
	 * @param bounds
	 */
	public void setSavedBounds(Rectangle bounds);

	/**
	 * Use this to replace the component in the dock body
	 * 
	 * @param component
	 */
	public void setBody(JComponent component);

	/**
	 * Sets the pinned flag
	 * 
	 * @param pinned
	 */
	public void setPinned(boolean pinned);

	/**
	 * Is the dock pinned
	 */
	public boolean isPinned();

	/**
	 * Passes a message and level to the owning container
	 * 
	 * @param msg
	 * @param level
	 */
	public void log(String msg, int level);
}
