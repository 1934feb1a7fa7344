package com.bravavex.jpdf.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

/** Part 002's page container: the 1x1, 2x1 and 2x2 grids and the fit page / fit width zoom. */
class PageLayoutTest {

	private static final int FIT_PAGE = 0;
	private static final int FIT_WIDTH = 1;

	private PageContainer container;

	/** Blank (letter size) pages in a container shown by a 800x600 viewport, laid out. */
	private void layout(int pages, int columns, int rows, int fitMode) {
		container = new PageContainer();
		JViewport viewport = new JViewport();
		viewport.setView(container);
		// No scroll pane here: the view is the whole 800 x 600 viewport from (0, 0).
		viewport.setSize(800, 600);
		for (int i = 0; i < pages; i++)
			container.add(new PageView(null, null));
		container.setGrid(columns, rows);
		container.setFitMode(fitMode);
		container.doLayout();
	}

	private Rectangle page(int index) {
		return container.getComponent(index).getBounds();
	}

	@Test
	void twoByTwoFitPageShowsFourPagesInTheViewport() {
		layout(5, 2, 2, FIT_PAGE);
		assertEquals(4, container.getPageMode());
		Rectangle view = new Rectangle(0, 0, 800, 600);
		for (int i = 0; i < 4; i++)
			assertTrue(view.contains(page(i)), "page " + (i + 1) + " in the view");
		assertEquals(page(0).y, page(1).y);
		assertEquals(page(2).y, page(3).y);
		assertEquals(page(0).x, page(2).x);
		// Strictly greater: the columns are separated by a gap.
		assertTrue(page(1).x > page(0).x + page(0).width);
		// the height limits the zoom: two rows and their gaps fill the height
		assertTrue(600 - 2 * page(0).height - 3 * PageLayout.GAP < 10);
		// The fifth page starts beyond the first view.
		assertTrue(page(4).y >= 600 - PageLayout.GAP);
		// a later zoom ends fitting
		container.setScale(1f);
		assertEquals(-1, container.getFitMode());
	}

	@Test
	void fitWidthFollowsTheColumnsNotTheRows() {
		layout(3, 2, 1, FIT_WIDTH);
		// Kept to compare with the one-column scale below.
		float twoColumns = container.getScale();
		assertTrue(800 - 2 * page(0).width - 3 * PageLayout.GAP < 10);
		assertEquals(page(0).y + page(0).height + PageLayout.GAP, page(2).y);

		layout(3, 1, 1, FIT_WIDTH);
		assertTrue(800 - page(0).width - 2 * PageLayout.GAP < 10);
		// One column gets about twice the two-column scale. 1.9 leaves room for the gaps.
		assertTrue(container.getScale() > 1.9f * twoColumns);
		// Fit width ignores the height: a letter page about 800 wide is taller than 600.
		assertTrue(page(0).height > 600, "fit width does not fit the height");
	}
}
