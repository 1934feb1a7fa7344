/*
 * Creates the buttons, tab labels, floating frames and content panels for the docking code through
 * one shared factory. getInstance builds a default factory on first use unless setInstance
 * installed another first, so a subclass installed early shapes every widget made after it.
 */
package com.bravavex.docking;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ComponentFactory
{
	private static ComponentFactory instance = null;
	private boolean scrollable = false;

	public static void setInstance(final ComponentFactory factory)
	{
		instance = factory;
	}

	public static ComponentFactory getInstance()
	{
		if(instance == null)
			instance = new ComponentFactory();

		return instance;
	}

	public void setScrollable(final boolean yes)
	{
		scrollable = yes;
	}

	/**
	 * Returns a flat button for the action, with no painted border, an empty border and no opaque
	 * background, so the parent's background shows through.
	 */
	public JButton createButton(final Action action)
	{
		final JButton button = new JButton(action);
		button.setBorderPainted(false);
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setOpaque(false);
		return button;
	}

	public Tab createLabel(final String label)
	{
		return new TabButton(label);
	}

	public JFrame createFrame(final Action action, final LayoutItem panel)
	{
		return new DockFrame(action, panel);
	}

	/** Part 002's name for {@link #createLabel(String)}. */
	public ToolEntry createTitleBar(final String label)
	{
		// The cast throws ClassCastException unless createLabel returns a ToolEntry, which any
		// overriding createLabel must keep.
		return (ToolEntry)createLabel(label);
	}
	/** Part 002's name for {@link #createContentPanel()}. */
	public JComponent createBody()
	{
		return createContentPanel();
	}
	public JComponent createContentPanel()
	{
		// The flag is read on each call, so setScrollable affects only panels created after it is
		// set.
		if(scrollable)
			return new JScrollPane();
		else
			return new JPanel();
	}
}
