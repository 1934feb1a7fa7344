/*
 * Holds the name, title, icon, optional action collection, content component and closable flag
 * from which DockPanel builds a panel. Each constructor chains to the six-argument one, so its
 * null checks always apply. The shorter forms pass null for omitted actions or icon and false for
 * closable. Only the component can change after construction, through releaseComponent.
 */
package com.bravavex.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.h.actions.ActionCollection;

public class PanelSpec
{
	private String name;
	private String title;
	private Icon icon;
	private ActionCollection actions;
	private JComponent component;
	private boolean closable;

	public PanelSpec(String name, String title, Icon icon, ActionCollection actions, 
					JComponent component, boolean closable)
	{
		// A null name or component throws a RuntimeException whose message comes from the strings
		// table; title, icon and actions may be null.
		if (name == null)
		{
			throw new RuntimeException(strings[1]);
		}
		if (component == null)
		{
			throw new RuntimeException(strings[0]);
		}
		
		this.name = name;
		this.title = title;
		this.icon = icon;
		this.actions = actions;
		this.component = component;
		this.closable = closable;
	}
	
	public PanelSpec(String name, String title, Icon icon, ActionCollection actions, JComponent component)
	{
		this(name, title, icon, actions, component, false);
	}
	
	public PanelSpec(String name, String title, Icon icon, JComponent component)
	{
		this(name, title, icon, null, component, false);
	}
	
	public PanelSpec(String name, String title, Icon icon, JComponent component, boolean closable)
	{
		this(name, title, icon, null, component, closable);
	}
	
	public PanelSpec(String name, String title, JComponent component)
	{
		this(name, title, null, null, component, false);
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public Icon getIcon()
	{
		return icon;
	}
	
	public ActionCollection getActions()
	{
		return actions;
	}
	
	public JComponent getComponent()
	{
		return component;
	}
	
	public boolean getClosable()
	{
		return closable;
	}
	
	/**
	 * Package-private so that only docking code clears it; getComponent returns null afterwards.
	 */
	void releaseComponent() 
	{
		component = null;
	}
	

	/**
	 * Filled during class initialization by XORing each character of a literal with a key picked
	 * by its position modulo 5, then interning both results.
	 */
	private static final String strings[];
	static
	{
		int k;
		int key;
		String s[] = new String [2];
		byte index = 0;
		char chars[];
		int length = (chars = "".toCharArray()).length;
		for (k = 0; length > k; k++)
		{
			char c = chars[k];
			switch (k % 5)
			{
				case 0: // '\0'
					key = 20;
					break;

				case 1: // '\001'
					key = 31;
					break;

				case 2: // '\002'
					key = 38;
					break;

				case 3: // '\003'
					key = 23;
					break;

				default:
					key = 114;
					break;
			}
			chars[k] = (char)(c ^ key);
		}

		s[index++] = (new String(chars)).intern();
		length = (chars = "".toCharArray()).length;
		for (k = 0; length > k; k++)
		{
			char c = chars[k];
			switch (k % 5)
			{
				case 0: // '\0'
					key = 20;
					break;

				case 1: // '\001'
					key = 31;
					break;

				case 2: // '\002'
					key = 38;
					break;

				case 3: // '\003'
					key = 23;
					break;

				default:
					key = 114;
					break;
			}
			chars[k] = (char)(c ^ key);
		}

		s[index++] = (new String(chars)).intern();
		strings = s;
	}	
}
