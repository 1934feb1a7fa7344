package com.bravavex.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.bravavex.actions.ActionCollection;

/**
 * Part 002's description of a {@link DockablePanel}: a {@link PanelSpec} whose menu model is a
 * part-002 action collection, with part 002's member names.
 */
public class DockConfig extends PanelSpec
{
	private final ActionCollection menuModel;

	public DockConfig(String name, String label, Icon icon, ActionCollection menuModel,
			JComponent content, boolean scrollable)
	{
		// No action collection is passed to the base class; the menu model is kept only here.
		super(name, label, icon, null, content, scrollable);
		this.menuModel = menuModel;
	}

	public DockConfig(String name, String label, Icon icon, JComponent content)
	{
		// A config without a menu model, not scrollable.
		this(name, label, icon, null, content, false);
	}

	public String getLabel()
	{
		// The label is the title kept by PanelSpec.
		return getTitle();
	}

	public JComponent getContent()
	{
		return getComponent();
	}

	public boolean isScrollable()
	{
		return getClosable();
	}

	public ActionCollection getMenuModel()
	{
		return menuModel;
	}

	/** Lets go of the content component. */
	void refresh()
	{
		// Releases the content component held by PanelSpec.
		releaseComponent();
	}
}
