package com.bravavex.g.a.b.laf;

import javax.swing.JComponent;

import com.bravavex.swing.components.ConstraintLayout;

/**
 * Default delegate of a {@link com.bravavex.swing.components.ScrollablePanel}: stacks the items
 * top to bottom (a vertical {@link ConstraintLayout}) unless the panel has a layout of its own,
 * and paints the background when the panel is opaque.
 */
public class DefaultPanelUI extends PanelUI
{
	public void installUI(JComponent c)
	{
		// A layout already set on the panel is kept.
		if (c.getLayout() == null)
		{
			c.setLayout(new ConstraintLayout(ConstraintLayout.VERTICAL, 0));
		}
	}

	public void update(java.awt.Graphics g, JComponent c)
	{
		// Transparent panels, or ones without a background, are not filled, so what lies beneath
		// shows through.
		if (c.isOpaque() && c.getBackground() != null)
		{
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		// Painted after the fill so it draws over the background.
		paint(g, c);
	}
}
