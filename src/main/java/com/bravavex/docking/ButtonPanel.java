package com.bravavex.docking;

import java.awt.FlowLayout;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Optional row shown below the overlay of a {@link LayoutPanel}: one button per hidden item,
 * which shows the item again.
 */
class ButtonPanel extends JPanel
{
	ButtonPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}

	/** Rebuilds the buttons from the hidden items of the panel. */
	void populate(SignerPanel panel)
	{
		// Clearing first means repeated calls never add the same button twice.
		removeAll();
		if (panel.hasItems())
		{
			Enumeration items = panel.itemElements();
			while (items.hasMoreElements())
			{
				LayoutItem item = (LayoutItem) items.nextElement();
				String label = item.getLabel();
				// The tooltip is used as the button text when present; the label stays the action
				// key.
				String text = item.getTooltip() != null ? item.getTooltip() : label;
				JButton button = new JButton(new CommandAction(panel, text, label));
				button.setText(text);
				button.setIcon(item.getIcon());
				add(button);
			}
		}
		// The children changed while the panel may be shown, so it needs a new layout and repaint.
		revalidate();
		repaint();
	}

	void clear()
	{
		removeAll();
		revalidate();
		repaint();
	}
}
