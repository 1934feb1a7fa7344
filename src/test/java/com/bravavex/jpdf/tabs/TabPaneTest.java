/*
 * Tests the vertical tab pane: a tab's icon combines its own icon, turned, with the title drawn as
 * a turned icon, and pressing on a tab's bounds selects it. Bar gives a known 16 x 6 red shape
 * whose painted pixels show which way RotatedIcon turns it and that it stays within its area.
 */
package com.bravavex.jpdf.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Part 001: vertical tabs show the turned icon above the turned title; a press selects. */
class TabPaneTest {

	/** A 16 x 6 icon filled red. */
	static class Bar implements Icon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.red);
			g.fillRect(x, y, 16, 6);
		}
		public int getIconWidth() { return 16; }
		public int getIconHeight() { return 6; }
	}

	@Test
	void tabIconIsTheTurnedIconOverTheTitle() {
		TabPane pane = new TabPane();
		pane.addTab("Title", new Bar(), new JPanel(), null);
		// The title is built separately for left-hand tabs so its size can be compared with the
		// combined icon.
		TabTitle title = new TabTitle(pane, "Title", TabPane.LEFT);
		Icon icon = pane.getIconAt(0);
		// Turned, the 16 x 6 bar is 6 wide and 16 tall; the combined width is the larger of the
		// two widths and the height is the sum of both heights.
		assertEquals(Math.max(6, title.getIconWidth()), icon.getIconWidth());
		assertEquals(16 + title.getIconHeight(), icon.getIconHeight());

		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		// Painted turned at (2, 2), the bar covers x 2 to 7 and y 2 to 17, so (4, 15) is red while
		// (15, 4), which the unturned bar would cover, stays transparent.
		new RotatedIcon(new Bar(), false).paintIcon(new JPanel(), g, 2, 2);
		g.dispose();
		assertEquals(Color.red.getRGB(), image.getRGB(4, 15));
		assertEquals(0, image.getRGB(15, 4));

		// turned the other way (tabs on the right), it stays in its area too
		image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		g = image.getGraphics();
		new RotatedIcon(new Bar(), true).paintIcon(new JPanel(), g, 2, 2);
		g.dispose();
		assertEquals(Color.red.getRGB(), image.getRGB(4, 15));
		// Pixel (1, 4), left of the paint origin, stays transparent, so the turn the other way
		// does not paint outside the icon's area.
		assertEquals(0, image.getRGB(1, 4));
	}

	@Test
	void pressingATabSelectsIt() {
		TabPane pane = new TabPane();
		pane.addTab("One", new JPanel());
		pane.addTab("Two", new JPanel());
		pane.setSize(300, 300);
		pane.doLayout();
		Rectangle tab = pane.getBoundsAt(1);
		// The press is sent at the centre of the second tab's bounds with button 1; a press alone,
		// with no release, must select the tab.
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0,
				(int) tab.getCenterX(), (int) tab.getCenterY(), 1, false, MouseEvent.BUTTON1));
		assertEquals(1, pane.getSelectedIndex());
	}
}
