/*
 * Lays out plain JPanels under each layout manager by setting the parent size and calling doLayout
 * directly, then compares the child bounds with values worked out by hand.
 */
package com.bravavex.jpdf.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.gui.border.WeightRule;

/** Part 001: the weighted row, the wrapping column flow and the stack layout. */
class LayoutManagersTest {

	@Test
	void weightedRowSharesTheFreeWidthByWeight() {
		JPanel panel = new JPanel(new WeightedLayout(10, 0));
		JPanel fixed = new JPanel(), one = new JPanel(), three = new JPanel();
		panel.add(fixed, new WeightRule(50, false));
		panel.add(one, new WeightRule(1, true));
		panel.add(three, new WeightRule(3, true));
		assertThrows(IllegalArgumentException.class, () -> new JPanel(new WeightedLayout()).add(new JPanel(), "x"));

		panel.setSize(300, 40);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 50, 40), fixed.getBounds());
		// Free width is 300 - 50 fixed - 2 gaps of 10 = 230; weight 1 of 4 gives 57.5, cut to 57,
		// at x 50 + 10 = 60, and weight 3 gives 172 at 60 + 57 + 10 = 127, leaving the last pixel
		// unused.
		assertEquals(new Rectangle(60, 0, 57, 40), one.getBounds());
		assertEquals(new Rectangle(127, 0, 172, 40), three.getBounds());
	}

	@Test
	void flowWrapsIntoANewColumnWhenTheHeightIsUsedUp() {
		JPanel panel = new JPanel(new WrapFlowLayout(false, false));
		JPanel[] items = new JPanel[3];
		for (int i = 0; i < items.length; i++) {
			items[i] = new JPanel();
			items[i].setPreferredSize(new Dimension(30, 40));
			panel.add(items[i]);
		}
		// Preferred size is a single column: width 5 + 30 + 5 = 40, height 5 + 3 * (40 + 5) = 140.
		assertEquals(new Dimension(40, 140), panel.getPreferredSize());

		panel.setSize(200, 100);
		panel.doLayout();
		assertEquals(new Point(5, 5), items[0].getLocation());
		assertEquals(new Point(5, 50), items[1].getLocation());
		// At height 100 the third item would run from 95 to 135, so it starts a new column at x 5
		// + 30 + 5 = 40.
		assertEquals(new Point(40, 5), items[2].getLocation());
	}

	@Test
	void stackGivesFixedShareAndPreferredSizes() {
		JPanel panel = new JPanel(new StackLayout(StackLayout.VERTICAL, 5));
		JPanel fixed = new JPanel(), quarter = new JPanel(), preferred = new JPanel();
		preferred.setPreferredSize(new Dimension(10, 20));
		panel.add(fixed, Integer.valueOf(30));
		panel.add(quarter, new DoubleHolder(0.25));
		panel.add(preferred, null);
		panel.setSize(100, 200);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 100, 30), fixed.getBounds());
		assertEquals(new Rectangle(0, 35, 100, 47), quarter.getBounds());
		// The quarter is taken of 200 less the two 5-pixel gaps: 190 * 0.25 = 47.5, cut to 47, so
		// the preferred child starts at 35 + 47 + 5 = 87.
		assertEquals(new Rectangle(0, 87, 100, 20), preferred.getBounds());
	}
}
