package com.bravavex.docking;

import javax.swing.JButton;
import javax.swing.JComponent;

/** Part 002's name for a dock panel header ({@link Tab}), with its member names. */
public interface ToolEntry extends Tab
{
	/**
	 * These defaults only forward to the Tab members, so an implementation needs only Tab's
	 * methods.
	 */
	default JComponent getComponent()
	{
		return asComponent();
	}

	default String getLabel()
	{
		return getTitle();
	}

	default void setLabel(String label)
	{
		setTitle(label);
	}

	/** Removes all action buttons. */
	default void deactivate()
	{
		clearButtons();
	}

	/** Adds a separator between action buttons. */
	default void activate()
	{
		addSeparator();
	}

	default void bindButton(JButton button)
	{
		addButton(button);
	}
}
