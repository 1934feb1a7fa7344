/*
 * Draws two icons as one, either side by side, stacked, or painted over each other, depending on
 * layout. paintIcon picks which icon goes first from layout and hands each to paintPart, which
 * shifts it inside the combined box by the alignment before painting it. The combined size is
 * computed afresh on every call from the two icons' current sizes, so paintIcon and the size
 * getters always agree.
 */
package com.bravavex.jpdf.tabs;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

final class CombinedIcon implements Icon, SwingConstants {
	Icon firstIcon;
	Icon secondIcon;
	/**
	 * Holds a SwingConstants side: LEFT or RIGHT puts the icons side by side, TOP or BOTTOM stacks
	 * them, and any other value overlays them.
	 */
	int layout;
	int horizontalAlignment;
	int verticalAlignment;

	public CombinedIcon(Icon first, Icon second) {
		this(first, second, TOP);
	}

	public CombinedIcon(Icon first, Icon second, int layout) {
		this(first, second, layout, CENTER, CENTER);
	}

	public CombinedIcon(Icon first, Icon second, int layout,
			int horizontalAlignment, int verticalAlignment) {
		this.firstIcon = first;
		this.secondIcon = second;
		this.layout = layout;
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();

		if ((layout == LEFT) || (layout == RIGHT)) {
			// layout gives the side of the first icon
			boolean reverse = (layout == RIGHT);

			Icon leftIcon = reverse ? secondIcon : firstIcon;
			Icon rightIcon = reverse ? firstIcon : secondIcon;

			paintPart(c, g, leftIcon, x, y, width, height, LEFT, verticalAlignment);
			// The second icon starts where the first ends. LEFT means no extra horizontal shift,
			// and the vertical alignment spreads it within the combined height; with 16x16 and
			// 40x10 icons centred, the box is 56x16 and the smaller icon lands at y+3.
			paintPart(c, g, rightIcon, x + leftIcon.getIconWidth(), y, width, height, LEFT, verticalAlignment);
		} else if ((layout == TOP) || (layout == BOTTOM)) {
			boolean reverse = (layout == BOTTOM);

			Icon topIcon = reverse ? secondIcon : firstIcon;
			Icon bottomIcon = reverse ? firstIcon : secondIcon;

			paintPart(c, g, topIcon, x, y, width, height, horizontalAlignment, TOP);
			// TOP keeps the lower icon directly under the upper one instead of spreading it over
			// the combined height.
			paintPart(c, g, bottomIcon, x, y + topIcon.getIconHeight(), width, height,
					horizontalAlignment, TOP);
		} else {
			// any other layout paints both icons on top of each other
			paintPart(c, g, firstIcon, x, y, width, height, horizontalAlignment, verticalAlignment);
			paintPart(c, g, secondIcon, x, y, width, height, horizontalAlignment, verticalAlignment);
		}
	}

	/**
	 * The width and height passed in are the combined box, never smaller than the icon, so the
	 * offsets are zero or positive; for example, a centred 16-wide icon in a 56-wide box moves
	 * right by 20.
	 */
	void paintPart(Component c, Graphics g, Icon icon, int x, int y, int width, int height,
			int horizontalAlignment, int verticalAlignment) {
		switch (horizontalAlignment) {
		case LEFT:
			break;
		case RIGHT:
			x += (width - icon.getIconWidth());
			break;
		case CENTER:
		default:
			// Integer division drops the odd pixel, so the icon leans left by at most one pixel.
			x += ((width - icon.getIconWidth()) / 2);
		}

		switch (verticalAlignment) {
		case TOP:
			break;
		case BOTTOM:
			y += (height - icon.getIconHeight());
			break;
		case CENTER:
		default:
			y += ((height - icon.getIconHeight()) / 2);
		}

		icon.paintIcon(c, g, x, y);
	}

	public int getIconWidth() {
		// Side by side, the widths add up; otherwise the wider icon sets the width. getIconHeight
		// mirrors this for stacking.
		return (layout == LEFT || layout == RIGHT) ? firstIcon.getIconWidth()
				+ secondIcon.getIconWidth() : Math.max(firstIcon.getIconWidth(), secondIcon.getIconWidth());
	}

	public int getIconHeight() {
		return (layout == TOP || layout == BOTTOM) ? firstIcon.getIconHeight()
				+ secondIcon.getIconHeight() : Math.max(firstIcon.getIconHeight(), secondIcon.getIconHeight());
	}
}
