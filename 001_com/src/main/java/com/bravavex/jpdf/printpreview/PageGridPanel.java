/*
 * Lays out page previews in rows that wrap to the width of the parent container, with gaps of 16
 * pixels horizontally and 10 vertically. Every cell gets the first child's preferred size.
 * getPreferredSize and doLayout repeat the same row arithmetic, so the reported size matches the
 * grid that is placed.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * The grid of page previews.
 */

final class PageGridPanel extends JPanel {

	protected int hgap = 16;
	protected int vgap = 10;

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		int nmembers = getComponentCount();

		if (nmembers == 0) {
			return new Dimension(hgap, vgap);
		}

		Dimension memberSize = getComponent(0).getPreferredSize();
		int cw = memberSize.width;
		int ch = memberSize.height;

		// A parent is required here; sizing or laying out this panel before it is added to a
		// container would fail on the null parent.
		Dimension comparedSize = getParent().getSize();
		// Example: a parent 600 wide with 200-wide cells gives (600-16)/216 = 2 per row; a parent
		// narrower than one cell still gets 1.
		int nperRow = Math.max((comparedSize.width - hgap) / (cw + hgap), 1);

		// Ceiling division: 5 members at 2 per row gives 2, then 3 rows.
		int nrows = nmembers / nperRow;
		if (nrows * nperRow < nmembers)
		++nrows;

		int width = nperRow * (cw + hgap) + hgap;
		int height = nrows * (ch + vgap) + vgap;

		Insets insets = getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	/**
	 * @see java.awt.Component#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void doLayout() {
		Insets insets = getInsets();
		int xstart = insets.left + hgap;
		int ystart = insets.top + vgap;
		int nmembers = getComponentCount();

		if (nmembers == 0) {
			return;
		}

		Dimension memberSize = getComponent(0).getPreferredSize();
		int cw = memberSize.width;
		int ch = memberSize.height;
		Dimension comparedSize = getParent().getSize();
		int nperRow = Math.max((comparedSize.width - hgap) / (cw + hgap), 1);

		int nrows = nmembers / nperRow;
		if (nrows * nperRow < nmembers) {
			nrows++;
		}

		for (int row = 0, idx = 0; row < nrows; ++row) {
			int x = xstart;
			for (int c = 0; c < nperRow; ++c, x += cw + hgap) {
				// The last row may be only partly filled, so stop once every child is placed.
				if (idx >= nmembers)
				return;

				Component member = getComponent(idx++);
				member.setBounds(x, ystart, cw, ch);
			}
			ystart += ch + vgap;
		}
	}

}
