/*
 * Adapts a single Swing component to the LayoutItem interface, using that one component as both
 * body and header and its component name as the label. Colour, focus and repaint calls go straight
 * to the component. The label, icon and tooltip setters do nothing, and the panel, content and
 * saved-bounds methods throw a RuntimeException on every call. Two flags hold the visible and
 * selected states passed in.
 */
package com.bravavex.docking;

import com.bravavex.h.actions.ActionCollection;
import com.bravavex.h.actions.ActionList;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

class ComponentHolder implements LayoutItem
{
	private JComponent component;
	private boolean selected = false;
	private boolean active = false;

	private static final String[] errorMessages;

	/**
	 * Builds the two exception messages by XOR-ing each character with one of five keys, picked by
	 * its index modulo 5. Index 0 is used by the methods that always throw, and index 1 by the
	 * constructor.
	 */
	static
	{
		final String[] strings = new String[2];

		final char[] chars = "".toCharArray();
		for(int i=0 ; i<chars.length ; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		strings[0] = new String(chars).intern();

		final char[] chars2 = "".toCharArray();
		for(int i=0 ; i<chars2.length ; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 113;
					break;
			}
			chars2[i] = (char)(chars2[i] ^ key);
		}
		strings[1] = new String(chars2).intern();

		errorMessages = strings;
	}

	public ComponentHolder(final JComponent component)
	{
		this.component = component;
		// The field is assigned before the check, but a null component still ends construction
		// with a RuntimeException, so no constructed holder has a null component.
		if(component == null)
			throw new RuntimeException(errorMessages[1]);
	}

	public String getLabel()
	{
		return component.getName();
	}

	public JComponent getBody()
	{
		return component;
	}

	public JComponent getHeader()
	{
		return getBody();
	}

	public String getTooltip()
	{
		return null;
	}

	public void setLabel(final String ignored)
	{
	}

	public ActionCollection getController()
	{
		// A new ActionList is made on each call and not stored, so this holder keeps nothing added
		// to it.
		return new ActionList();
	}

	public void setBackground(final Color color)
	{
		component.setBackground(color);
	}

	public void setForeground(final Color color)
	{
		component.setForeground(color);
	}

	public void requestFocus()
	{
		component.requestFocus();
	}

	public JComponent getPanel()
	{
		throw new RuntimeException(errorMessages[0]);
	}

	public void setContent(final JComponent stuff)
	{
		throw new RuntimeException(errorMessages[0]);
	}

	public void repaint()
	{
		component.repaint();
	}

	public Rectangle getSavedBounds()
	{
		throw new RuntimeException(errorMessages[0]);
	}

	public void setSavedBounds(final Rectangle ignored)
	{
		throw new RuntimeException(errorMessages[0]);
	}

	/**
	 * setVisibleState feeds isCollapsed, while setSelectedState further down feeds isExpanded; the
	 * two flags are independent of each other.
	 */
	public void setVisibleState(final boolean visible)
	{
		selected = visible;
	}

	public boolean isCollapsed()
	{
		return selected;
	}

	public Icon getIcon()
	{
		return null;
	}

	public void setIcon(final Icon icon)
	{

	}

	public void setLabelAt(String arg0, int arg1) {}

	public boolean isExpanded() {
		return active;
	}

	public void setSelectedState(boolean state) {
		this.active = state;
	}
}
