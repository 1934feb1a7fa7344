/*
 * Describes an item for LayoutPanel.addItem by passing each constructor's arguments unchanged to
 * the PanelSpec constructor of the same shape. It keeps no state of its own, and the overloads
 * differ only in whether actions, icon and closable are given.
 */
package com.bravavex.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.h.actions.ActionCollection;

/** Description of an item added with {@link LayoutPanel#addItem}; the same as {@link PanelSpec}. */
public class ItemDefinition extends PanelSpec
{
	public ItemDefinition(String name, String title, Icon icon, ActionCollection actions,
			JComponent component, boolean closable)
	{
		super(name, title, icon, actions, component, closable);
	}

	public ItemDefinition(String name, String title, Icon icon, ActionCollection actions, JComponent component)
	{
		super(name, title, icon, actions, component);
	}

	public ItemDefinition(String name, String title, Icon icon, JComponent component)
	{
		super(name, title, icon, component);
	}

	public ItemDefinition(String name, String title, Icon icon, JComponent component, boolean closable)
	{
		super(name, title, icon, component, closable);
	}

	/**
	 * The shortest form leaves icon, actions and closable to whatever the three-argument PanelSpec
	 * constructor sets.
	 */
	public ItemDefinition(String name, String title, JComponent component)
	{
		super(name, title, component);
	}
}
