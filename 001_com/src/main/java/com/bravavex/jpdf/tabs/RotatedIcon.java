/*
 * Paints a wrapped icon turned a quarter turn, so its reported width and height are swapped. Each
 * paint rotates around (x, y), shifts the icon so it lands in the box starting at (x, y), then
 * rotates back so later painting on the same Graphics is not turned.
 */
package com.bravavex.jpdf.tabs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

final class RotatedIcon implements Icon {
	private boolean clockwise;
	private int rotatedWidth, rotatedHeight;
	private Icon icon;

	public RotatedIcon(Icon icon, boolean clockwise) {
		this.clockwise = clockwise;
		this.icon = icon;

		// The size is read once here, so a null icon fails at construction and later size changes
		// are not seen.
		rotatedWidth = icon.getIconWidth();
		rotatedHeight = icon.getIconHeight();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		double rotationRequired = Math.PI / 2;

		if (!clockwise) {
			rotationRequired = -rotationRequired;
		}
		g2d.rotate(rotationRequired, x, y);
		if (clockwise) {
			if (icon != null) {
				// After a clockwise turn the local y axis points left, so drawing at y minus the
				// original height puts the icon inside x..x+height, y..y+width.
				icon.paintIcon(c, g2d, x, y - getIconWidth());
			}
		} else {
			if (icon == null) {
				// Undo the rotation before leaving so the Graphics is returned unrotated.
				g2d.rotate(-rotationRequired, x, y);
				return;
			}
			icon.paintIcon(c, g2d, x - getIconHeight(), y);
		}

		g2d.rotate(-rotationRequired, x, y);
	}

	public int getIconWidth() {
		return rotatedHeight;
	}

	public int getIconHeight() {
		return rotatedWidth;
	}
}
