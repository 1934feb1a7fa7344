package com.bravavex.docking;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Header of a dock panel: title, icon, selection and focus state, and a row of action buttons.
 * Made by {@link ComponentFactory#createLabel(String)}.
 */
public interface Tab
{
	/**
	 * The component to add to a container to show this header.
	 */
	JComponent asComponent();

	String getTitle();

	void setTitle(String title);

	Icon getIcon();

	void setIcon(Icon icon);

	void setSelected(boolean selected);

	/** Marks the header as belonging to the panel that holds the focus. */
	void setActive(boolean active);

	void setBackground(Color color);

	void setForeground(Color color);

	/**
	 * Empties the action button row; callers rebuild it with addButton and addSeparator.
	 */
	void clearButtons();

	void addButton(JButton button);

	void addSeparator();
}
