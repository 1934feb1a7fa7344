/*
 * Installs StyledButtonUI on a panel and checks that the buttons it already holds are restyled. It
 * then paints a selected toggle and a GradientButtonUI button into images and checks the colours
 * at chosen pixels.
 */
package com.bravavex.button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

/** Part 001: styled button panels and the gradient button look. */
class ButtonUITest {

	@Test
	void styledPanelPutsItsButtonsOnThePlainLook() {
		JPanel panel = new JPanel();
		JToggleButton button = new JToggleButton("x");
		panel.add(button);
		// The UI is installed on the panel, not the button, yet it must reach the button already
		// added: the button gets the plain look and a bottom text position, and the panel a grey,
		// opaque background.
		new StyledButtonUI().installUI(panel);
		assertTrue(button.getUI() instanceof PlainButtonUI);
		assertEquals(AbstractButton.BOTTOM, button.getVerticalTextPosition());
		assertEquals(new Color(128, 128, 128), panel.getBackground());
		assertTrue(panel.isOpaque());

		button.setSelected(true);
		button.setSize(40, 30);
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		button.paint(g);
		g.dispose();
		// A selected toggle is filled white, and (5, 5) lies inside its border.
		assertEquals(Color.white.getRGB(), image.getRGB(5, 5));
		// Counts non-white pixels in the area 3 pixels in from each edge of the 40 by 30 button,
		// and takes any such pixel as label text.
		int label = 0;
		for (int x = 3; x < 37; x++)
			for (int y = 3; y < 27; y++)
				if (image.getRGB(x, y) != Color.white.getRGB())
					label++;
		assertTrue(label > 0, "the label is drawn inside the border");
	}

	/**
	 * Paints the button into a 60 by 30 image and returns the pixel at (30, 12), which lies inside
	 * the face of a button of that size.
	 */
	private static int paintMiddle(JButton button) {
		BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		button.paint(g);
		g.dispose();
		return image.getRGB(30, 12);
	}

	@Test
	void gradientButtonFillsWhileHighlighted() {
		JPanel parent = new JPanel();
		JButton button = new JButton();
		button.setUI(new GradientButtonUI());
		parent.add(button);
		button.setSize(60, 30);
		int normal = paintMiddle(button);
		// Rollover alone is enough to highlight the button, and the fill at the sample point must
		// then be the light blue 200, 215, 240.
		button.getModel().setRollover(true);
		int highlighted = paintMiddle(button);
		assertNotEquals(normal, highlighted);
		assertEquals(new Color(200, 215, 240).getRGB(), highlighted);
	}
}
