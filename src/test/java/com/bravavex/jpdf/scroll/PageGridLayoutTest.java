/*
 * Tests the page grid of a scrolling page panel: where pages go in 1x1, 2x1 and 2x2 grids, how the
 * two fit modes size them, rotation, the scroll point for going to a page, click coordinates and
 * the panel's preferred size. Each test builds a fresh panel through layout, which sizes the
 * scroll pane, adds blank pages, then sets grid, fit mode and rotation before laying the panel
 * out. Assertions read page bounds from the panel's components and the visible area from the
 * viewport's view rectangle.
 */
package com.bravavex.jpdf.scroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** Part 001's page grid: the 1x1, 2x1 and 2x2 layouts, fit page / fit width zoom, rotation and go to page. */
class PageGridLayoutTest {

	private static final int FIT_PAGE = 0;
	private static final int FIT_WIDTH = 1;

	private PagePanel panel;
	private Rectangle view;

	/** Blank (letter size) pages in the page panel of a 800x600 scroll pane, laid out. */
	private void layout(int pages, int columns, int rows, int fitMode, int rotation) {
		layout(800, 600, pages, columns, rows, fitMode, rotation);
	}

	private void layout(int width, int height, int pages, int columns, int rows, int fitMode, int rotation) {
		panel = new PagePanel();
		PageScrollPane scroller = new PageScrollPane(panel);
		// The scroll pane is sized and laid out first, so the viewport has its extent before the
		// panel's layout computes the zoom.
		scroller.setSize(width, height);
		scroller.doLayout();
		for (int i = 0; i < pages; i++)
			panel.add(new PageView(null, null));
		panel.setGridSize(columns, rows);
		panel.setFitMode(fitMode);
		panel.setRotation(rotation);
		panel.doLayout();
		view = ((PageViewport) scroller.getViewport()).getViewRect();
	}

	private Rectangle page(int index) {
		return panel.getComponent(index).getBounds();
	}

	@Test
	void twoByTwoFitPageShowsFourPagesPerView() {
		layout(5, 2, 2, FIT_PAGE, 0);
		// A 2 x 2 grid reports layout mode 4, as a 2 x 1 grid reports 2 further down.
		assertEquals(4, panel.getLayoutMode());
		for (int i = 0; i < 4; i++)
			assertTrue(view.contains(page(i)), "page " + (i + 1) + " in the first view");
		// Pages 1 and 2 share a row, 3 and 4 the next, the columns line up, and no page overlaps
		// its neighbour.
		assertEquals(page(0).y, page(1).y);
		assertEquals(page(2).y, page(3).y);
		assertEquals(page(0).x, page(2).x);
		assertTrue(page(1).x >= page(0).x + page(0).width);
		assertTrue(page(2).y >= page(0).y + page(0).height);
		// the height limits the zoom: two rows nearly fill the view height
		assertTrue(view.height - 2 * page(0).height < 40);
		// the fifth page starts the next view, one view height further down
		assertEquals(page(0).y + view.height, page(4).y);
		assertEquals(page(0).x, page(4).x);
		// and the panel is tall enough to scroll to it
		assertTrue(panel.getPreferredSize().height >= page(4).y + page(4).height);
	}

	@Test
	void aGridNarrowerThanTheViewIsCentredWithItsRowsTogether() {
		layout(800, 1200, 4, 2, 2, FIT_PAGE, 0);
		assertTrue(view.contains(page(2)) && view.contains(page(3)), "the second row in the view");
		// Here the width limits the zoom: each page is roughly 400 wide and 400 × 792 / 612 ≈ 518
		// tall, two rows take about 1036 of the 1200, and the rest must be split evenly above and
		// below within 10 pixels.
		int above = page(0).y, below = view.height - (page(2).y + page(2).height);
		assertTrue(Math.abs(above - below) <= 10, above + " above, " + below + " below");
	}

	@Test
	void aClickIsReportedInThePagesOwnCoordinates() {
		layout(3, 2, 1, FIT_WIDTH, 0);
		PageView second = (PageView) panel.getComponent(1);
		Point[] reported = new Point[1];
		PageClickListener clicks = new PageClickListener();
		clicks.setListener((pageNo, at) -> reported[0] = at);
		Insets insets = second.getInsets();
		// The page point (100, 200) is scaled to pixels and offset by the view's insets; the
		// listener must undo both and report it back within one unit.
		int x = insets.left + Math.round(100 * second.getScale()), y = insets.top + Math.round(200 * second.getScale());
		clicks.mouseClicked(new MouseEvent(second, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
		assertEquals(100, reported[0].x, 1);
		assertEquals(200, reported[0].y, 1);
	}

	@Test
	void fitWidthScalesTheRowsToTheViewWidth() {
		layout(3, 2, 1, FIT_WIDTH, 0);
		assertEquals(2, panel.getLayoutMode());
		// two pages side by side fill the width, less their borders and gaps
		assertEquals(page(0).y, page(1).y);
		// Both pages lie inside the view width and together leave less than 40 pixels of it
		// unused.
		assertTrue(page(0).x >= 0 && page(1).x + page(1).width <= view.width);
		assertTrue(view.width - 2 * page(0).width < 40);
		assertEquals(page(0).width, page(1).width);
		// After taking 4 pixels off each extent, height over width must be 792 / 612 ≈ 1.294, the
		// portrait ratio of the page.
		assertEquals(792f / 612, (page(0).height - 4f) / (page(0).width - 4f), 0.01f);
		// The third page starts the next row 10 pixels below the bottom of the first row.
		assertEquals(page(0).y + page(0).height + 10, page(2).y);
		// a row with a single page is centred
		int middle = page(2).x + page(2).width / 2;
		assertTrue(Math.abs(view.width / 2 - middle) <= 10, "centred: " + middle);
	}

	@Test
	void rotatedPagesFitTheWidthLandscape() {
		layout(1, 1, 1, FIT_WIDTH, 90);
		assertEquals(90, panel.getRotation());
		Rectangle p = page(0);
		// Rotating by 90 swaps the extents, so the page is wider than tall and its content ratio
		// becomes 612 / 792 ≈ 0.773.
		assertTrue(p.width > p.height);
		assertTrue(view.width - p.width < 25);
		assertEquals(612f / 792, (p.height - 4f) / (p.width - 4f), 0.01f);
	}

	@Test
	void goToPageScrollsThePageIntoView() {
		// Each entry holds columns, rows and fit mode.
		for (int[] grid : new int[][] { { 1, 1, FIT_PAGE }, { 2, 1, FIT_PAGE }, { 1, 1, FIT_WIDTH } }) {
			layout(5, grid[0], grid[1], grid[2], 0);
			PageGridLayout layout = (PageGridLayout) panel.getLayout();
			// pageScrollPoint takes a 1-based page number, so 3 refers to page(2).
			Point at = layout.pageScrollPoint(3, panel);
			Rectangle shown = new Rectangle(at.x, at.y, view.width, view.height);
			// A point one pixel inside the page's top left corner must lie in a view-sized
			// rectangle placed at the returned scroll point.
			assertTrue(shown.contains(new Point(page(2).x + 1, page(2).y + 1)), "page 3 shown in " + grid[0] + "x" + grid[1]);
		}
	}

	@Test
	void goToPageInATwoByTwoGridStaysInThePagesView() {
		layout(5, 2, 2, FIT_PAGE, 0);
		PageGridLayout layout = (PageGridLayout) panel.getLayout();
		// Covers every page, including the fifth, which lies in the second view of the grid.
		for (int number = 1; number <= 5; number++) {
			Point at = layout.pageScrollPoint(number, panel);
			Rectangle shown = new Rectangle(at.x, at.y, view.width, view.height);
			Rectangle p = page(number - 1);
			assertTrue(shown.contains(new Point(p.x + 1, p.y + 1)), "page " + number + " shown at " + at);
		}
	}

	@Test
	void fewerPagesThanColumnsHaveASize() {
		layout(1, 2, 1, FIT_WIDTH, 0);
		Dimension size = panel.getPreferredSize();
		// With one page in a two-column row, the preferred size ends 5 pixels past the page's
		// right and bottom edges instead of taking in the empty second column.
		assertEquals(page(0).x + page(0).width + 5, size.width);
		assertEquals(page(0).y + page(0).height + 5, size.height);
	}
}
