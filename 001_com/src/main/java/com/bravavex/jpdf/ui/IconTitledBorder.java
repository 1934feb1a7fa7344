/*
 * Draws a TitledBorder with an icon placed before the title, and interrupts the inner border
 * around the icon and text. paintBorder works out the text baseline and the icon origin from the
 * title position, the font metrics and the inner border's insets, and stores them in two reused
 * Point fields. It then paints the inner border through up to four clip strips that leave the
 * label area empty, and finally draws the text and the icon. With no icon, painting is left
 * entirely to TitledBorder.
 */
package com.bravavex.jpdf.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class IconTitledBorder extends TitledBorder
{
	protected Icon icon;

	/**
	 * Scratch points overwritten on each paint; they hold the text baseline and the icon origin
	 * from the most recent paint.
	 */
	private Point titleLocation;

	private Point iconLocation;

	private static final int EDGE_INSET = 2;

	private static final int TEXT_GAP = 4;

	protected static final int ICON_INDENT = 8;

	private static final int ICON_GAP = 4;

	/**
	 * UIManager key for the border that the constructor without arguments uses, built by the
	 * static initializer.
	 */
	private static final String borderKey;

	public IconTitledBorder()
	{
		this(UIManager.getBorder(borderKey));
	}

	public IconTitledBorder(Border border)
	{
		super(border);
		titleLocation = new Point();
		iconLocation = new Point();
	}

	public IconTitledBorder(Border border, String s)
	{
		super(border, s);
		titleLocation = new Point();
		iconLocation = new Point();
	}

	public IconTitledBorder(Border border, String s, Icon icon)
	{
		super(border, s);
		titleLocation = new Point();
		iconLocation = new Point();
		setIcon(icon);
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	public Icon getIcon()
	{
		return icon;
	}

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
	{
		if (icon == null)
		{
			super.paintBorder(component, g, x, y, width, height);
			return;
		}

		Border border = getBorder();
		String title = getTitle();
		// The default position is treated as the top position
		int titlePosition = getTitlePosition() == 0 ? 2 : getTitlePosition();

		if (title != null && !title.equals(""))
		{
			// Inner area inset by 2 pixels on each side; at (0,0) with width 100 and height 50 it
			// becomes (2,2,96,46), and it shrinks further below to make room for the label.
			Rectangle rectangle = new Rectangle(x + 2, y + 2, width - 4, height - 4);
			Font font = g.getFont();
			Color color = g.getColor();
			g.setFont(getFont(component));
			JComponent jcomponent = component instanceof JComponent ? (JComponent) component : null;
			FontMetrics fontmetrics = jcomponent != null ? jcomponent.getFontMetrics(font) : g.getFontMetrics(font);
			// Height of the label row, the taller of the icon and the text; the bottom positions
			// raise the border by this amount or by half of it.
			int maxHeight = Math.max(icon.getIconHeight(), fontmetrics.getHeight());
			int descent = fontmetrics.getDescent();
			int ascent = fontmetrics.getAscent();
			// Width of the gap cut into the border: text width plus a 4-pixel gap plus icon width,
			// for example 60 + 4 + 16 = 80.
			int labelWidth = fontmetrics.stringWidth(title) + 4 + icon.getIconWidth();
			// A missing inner border counts as zero insets, so the position arithmetic still
			// works.
			Insets insets = border != null ? border.getBorderInsets(component) : new Insets(0, 0, 0, 0);

			// The cases follow TitledBorder's position constants: 1 above top, 2 top, 3 below top,
			// 4 above bottom, 5 bottom, 6 below bottom.
			switch (titlePosition)
			{
			case 1:
				// The border moves down by the text height plus 2; with ascent 12 and descent 3 it
				// drops 17 pixels, and the text sits above it.
				int aboveTopShift = ascent + descent + (Math.max(2, 4) - 2);
				rectangle.y += aboveTopShift;
				rectangle.height -= aboveTopShift;
				titleLocation.y = rectangle.y - (descent + 2);
				iconLocation.y = rectangle.y + 2;
				break;

			case 2:
				// The border drops by half the ascent, for example 6 for ascent 12, so its top
				// line runs through the middle of the text.
				int topShift = Math.max(0, ascent / 2 + 2 - 2);
				rectangle.y += topShift;
				rectangle.height -= topShift;
				titleLocation.y = (rectangle.y - descent) + (insets.top + ascent + descent) / 2;
				iconLocation.y = rectangle.y - insets.top / 2;
				break;

			case 3:
				titleLocation.y = rectangle.y + insets.top + ascent + 2;
				iconLocation.y = rectangle.y - insets.top - 2;
				break;

			case 4:
				titleLocation.y = (rectangle.y + rectangle.height) - (insets.bottom + descent + 2);
				iconLocation.y = rectangle.y + rectangle.height + insets.bottom + 2;
				break;

			case 5:
				// The bottom edge rises by half the label height, so the bottom line runs through
				// the label.
				rectangle.height -= maxHeight / 2;
				titleLocation.y = (rectangle.y + rectangle.height - descent) + (ascent + descent - insets.bottom) / 2;
				iconLocation.y = rectangle.y + rectangle.height + insets.bottom / 2;
				break;

			case 6:
				// The bottom edge rises by the full label height, which leaves the label below the
				// border.
				rectangle.height -= maxHeight;
				titleLocation.y = rectangle.y + rectangle.height + ascent + 2;
				iconLocation.y = rectangle.y + rectangle.height - 2;
				break;
			}

			// The icon and title are always left-justified
			int justification = 1;

			switch (justification)
			{
			case 1:
				// The icon sits 8 pixels plus the left inset inside the area, and the text starts
				// 4 pixels after the icon. With x 2, a left inset of 1 and a 16-pixel icon, the
				// icon is at 11 and the text at 31.
				iconLocation.x = rectangle.x + 8 + insets.left;
				titleLocation.x = iconLocation.x + icon.getIconWidth() + 4;
				break;

			case 2:
				iconLocation.x = rectangle.x + (rectangle.width - labelWidth) / 2;
				titleLocation.x = iconLocation.x + icon.getIconWidth() + 4;
				break;

			case 3:
				iconLocation.x = (rectangle.x + rectangle.width) - (labelWidth + 8 + insets.right);
				titleLocation.x = iconLocation.x - icon.getIconWidth() - 4;
				break;
			}

			if (border != null)
			{
				// A gap is cut only for the top and bottom positions, and only when the border
				// line actually crosses the text.
				if ((titlePosition == 2 && rectangle.y > titleLocation.y - ascent)
						|| (titlePosition == 5 && rectangle.y + rectangle.height < titleLocation.y + descent))
				{
					// Paint the border around the label, leaving the label area free
					Rectangle clip = new Rectangle();
					// The caller's clip is saved so that each strip can be intersected with it,
					// and the clip is restored at the end.
					Rectangle savedClip = g.getClipBounds();
					clip.setBounds(savedClip);

					// Strip to the left of the label, ending 4 pixels before the icon.
					if (clipToIntersection(clip, x, y, iconLocation.x - 4 - x, height))
					{
						g.setClip(clip);
						border.paintBorder(component, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
					}

					clip.setBounds(savedClip);

					// Strip to the right of the label, starting 6 pixels past its end.
					if (clipToIntersection(clip, iconLocation.x + labelWidth + 4 + 2, y, (x + width) - (iconLocation.x + labelWidth + 4 + 2), height))
					{
						g.setClip(clip);
						border.paintBorder(component, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
					}

					if (titlePosition == 2)
					{
						clip.setBounds(savedClip);

						// For the top position, the strip below the label from the text's descent
						// down, so the parts of the border beneath the label are drawn.
						if (clipToIntersection(clip, iconLocation.x - 4, titleLocation.y + descent, labelWidth + 8 + 2, (y + height) - titleLocation.y - descent))
						{
							g.setClip(clip);
							border.paintBorder(component, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
						}
					} else
					{
						clip.setBounds(savedClip);

						// For the bottom position, the strip above the label, reaching down to the
						// top of the text.
						if (clipToIntersection(clip, iconLocation.x - 4, y, labelWidth + 8 + 2, titleLocation.y - ascent - y))
						{
							g.setClip(clip);
							border.paintBorder(component, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
						}
					}

					g.setClip(savedClip);
				} else
				{
					// When the line does not cross the text, the border is painted once with no
					// extra clip.
					border.paintBorder(component, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
				}
			}

			g.setColor(getTitleColor());

			if (title.length() > 0)
				g.drawString(getTitle(), titleLocation.x, titleLocation.y);

			// The icon is drawn 5 pixels above its computed y.
			icon.paintIcon(component, g, iconLocation.x, iconLocation.y - 5);
			// Font and color are restored, so the Graphics is handed back in the state it was
			// received.
			g.setFont(font);
			g.setColor(color);
			return;
		}

		// Reached only with a null or empty title: the inner border fills the whole area and no
		// icon is drawn.
		if (border != null)
			border.paintBorder(component, g, x, y, width, height);
	}

	/**
	 * Shrinks the rectangle in place to its intersection with the given bounds and reports whether
	 * anything is left. (0,0,100,20) against (10,5,200,50) becomes (10,5,90,15) and returns true.
	 */
	private static boolean clipToIntersection(Rectangle rectangle, int x, int y, int width, int height)
	{
		int left = Math.max(x, rectangle.x);
		int right = Math.min(x + width, rectangle.x + rectangle.width);
		int top = Math.max(y, rectangle.y);
		int bottom = Math.min(y + height, rectangle.y + rectangle.height);
		rectangle.x = left;
		rectangle.y = top;
		rectangle.width = right - left;
		rectangle.height = bottom - top;

		if (rectangle.width <= 0)
			return false;

		return rectangle.height > 0;
	}

	/**
	 * Five masks that repeat by position; index 6 gives 6 % 5 = 1, so the mask is 35.
	 */
	private static int maskAt(int index)
	{
		switch (index % 5)
		{
		case 0:
			return 103;
		case 1:
			return 35;
		case 2:
			return 56;
		case 3:
			return 122;
		default:
			return 114;
		}
	}

	/**
	 * borderKey is the interned result of XOR-ing each character of the literal with maskAt of its
	 * position.
	 */
	static
	{
		char chars0[] = ("").toCharArray();

		for (int ii = 0, n; (n = chars0.length) > ii; ii++)
			chars0[ii] = (char) (chars0[ii] ^ maskAt(ii));

		borderKey = new String(chars0).intern();
	}
}
