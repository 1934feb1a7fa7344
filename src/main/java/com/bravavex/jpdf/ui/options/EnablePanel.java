package com.bravavex.jpdf.ui.options;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel with a check box that enables a dependent panel: the check box's action enables the
 * dependent panel (EnableDependentListener), its item changes call update(), which carries the
 * enabled state on to the components inside the dependent panel (BoundItemListener).
 * Part 001 uses it as appearance.editor.FieldFilterPanel.
 */
public class EnablePanel extends JPanel
{
	private final JCheckBox checkBox = new JCheckBox();
	private final JPanel dependent = new JPanel();

	public EnablePanel()
	{
		super(new BorderLayout());
		add(checkBox, BorderLayout.NORTH);
		add(dependent, BorderLayout.CENTER);
		checkBox.addActionListener(new EnableDependentListener(this));
		checkBox.addItemListener(new BoundItemListener(this));
		// Starts disabled to match the unchecked box. This disables only the panel itself; its
		// children follow once update runs.
		dependent.setEnabled(false);
	}

	public JCheckBox checkBox()
	{
		return checkBox;
	}

	public JPanel dependent()
	{
		return dependent;
	}

	public void update()
	{
		setTreeEnabled(dependent, checkBox.isSelected());
	}

	private static void setTreeEnabled(Container c, boolean enabled)
	{
		c.setEnabled(enabled);
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			Component child = c.getComponent(i);
			// Recurses so that fields inside nested panels follow the check box too, not just the
			// top-level children.
			if (child instanceof Container)
				setTreeEnabled((Container) child, enabled);
			else
				child.setEnabled(enabled);
		}
	}
}
