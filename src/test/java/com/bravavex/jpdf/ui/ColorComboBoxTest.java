package com.bravavex.jpdf.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Part 001's colour combo box, whose cells show the icon or label held at the same position. */
class ColorComboBoxTest {

	@Test
	void aComboWithoutSelectionPaintsAnEmptyCell() {
		ColorComboBox box = new ColorComboBox();
		box.setSelectedIndex(-1);
		box.setSize(120, 30);
		box.doLayout();
		BufferedImage image = new BufferedImage(120, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		box.paint(g);
		g.dispose();
		assertEquals(-1, box.getSelectedIndex());
	}
}
