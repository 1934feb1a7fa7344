package com.bravavex.jpdf.tabs;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The title of a vertical tab of a {@link TabPane}, painted as an icon turned by a quarter turn:
 * for tabs on the LEFT side the text reads bottom to top, otherwise top to bottom. Sizes follow
 * the tab pane's font.
 */
final class TabTitle implements Icon
{
	private static final int PADDING = 2;

	private final JComponent owner;
	private final String title;
	private final int side;

	TabTitle(JComponent owner, String title, int side)
	{
		this.owner = owner;
		// A null title paints nothing, and its icon is 2 * PADDING long.
		this.title = title == null ? "" : title;
		this.side = side;
	}

	private FontMetrics metrics()
	{
		return owner.getFontMetrics(owner.getFont());
	}

	public int getIconWidth()
	{
		FontMetrics fm = metrics();
		// The text is turned, so the icon's width is the line height.
		return fm.getAscent() + fm.getDescent();
	}

	public int getIconHeight()
	{
		// The length of the text becomes the height. Example: a 60-pixel title gives 64.
		return metrics().stringWidth(title) + 2 * PADDING;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// A copy, so translate and rotate do not reach the caller's Graphics. It is disposed in
		// the finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			Font font = owner.getFont();
			FontMetrics fm = g2.getFontMetrics(font);
			g2.setFont(font);
			// A disabled tab is painted in a darkened background colour.
			g2.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			if (side == SwingConstants.LEFT)
			{
				// Baseline at x + ascent, starting at the bottom less padding. The -90 degree turn
				// runs the text upward with glyph tops toward x.
				g2.translate(x + fm.getAscent(), y + getIconHeight() - PADDING);
				g2.rotate(-Math.PI / 2);
			}
			else
			{
				// The baseline sits descent right of x, so the descent reaches back to x. The +90
				// degree turn runs the text downward.
				g2.translate(x + fm.getDescent(), y + PADDING);
				g2.rotate(Math.PI / 2);
			}
			g2.drawString(title, 0, 0);
		}
		finally
		{
			g2.dispose();
		}
	}
}
