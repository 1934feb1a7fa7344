/*
 * Checks how ConstraintLayout places children along one axis with a fixed gap between them, and
 * stretches each child across the other axis.
 */
package com.bravavex.swing.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Part 002: a row of fixed, preferred and ratio-sized children. */
class ConstraintLayoutTest {

	@Test
	void ratioSharesWhatFixedAndPreferredChildrenLeave() {
		JPanel panel = new JPanel(new ConstraintLayout(ConstraintLayout.HORIZONTAL, 10));
		JPanel fixed = new JPanel(), preferred = new JPanel(), half = new JPanel();
		fixed.setPreferredSize(new Dimension(70, 20));
		preferred.setPreferredSize(new Dimension(40, 30));
		half.setPreferredSize(new Dimension(10, 10));
		// An Integer fixes the width, null keeps the preferred width and RatioConstraint takes a
		// share of the space left over.
		panel.add(fixed, Integer.valueOf(50));
		panel.add(preferred, null);
		panel.add(half, new RatioConstraint(0.5f));
		// The height, 30, is the tallest preferred height.
		assertEquals(new Dimension(140, 30), panel.getPreferredSize());

		panel.setSize(300, 50);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 50, 50), fixed.getBounds());
		assertEquals(new Rectangle(60, 0, 40, 50), preferred.getBounds());
		// 300 minus 50, 40 and two gaps of 10 leaves 190, and half of that is 95.
		assertEquals(new Rectangle(110, 0, 95, 50), half.getBounds());
	}

	@Test
	void verticalStacksByHeight() {
		JPanel panel = new JPanel(new ConstraintLayout(ConstraintLayout.VERTICAL, 5));
		JPanel top = new JPanel(), rest = new JPanel();
		panel.add(top, new PixelConstraint(30));
		panel.add(rest, new RatioConstraint(1f));
		panel.setSize(80, 100);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 80, 30), top.getBounds());
		// 100 minus 30 and a gap of 5 leaves 65, all of it taken by the ratio 1.
		assertEquals(new Rectangle(0, 35, 80, 65), rest.getBounds());
	}
}
