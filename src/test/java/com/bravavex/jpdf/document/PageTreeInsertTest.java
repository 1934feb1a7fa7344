/*
 * Builds a document's page tree through PageTree from pages whose media boxes differ in width,
 * then checks the count and Kids order of the root after appends and inserts. Also checks
 * replacing a page and finding the page before it, and that a created page is saved with /Type
 * /Page.
 */
package com.bravavex.jpdf.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfRectangle;

/**
 * Moving pages rests on the page tree service (document.PageTree, behind the licence check, so constructed
 * directly): moving a page removes it and inserts it again at the new position.
 */
class PageTreeInsertTest {

	@Test
	void insertingAtTheStartAndInTheMiddleKeepsTheOthers() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PageTree tree = new PageTree(doc);
		Page[] pages = new Page[5];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new Page();
			doc.addObject(pages[i]);
			// A width of 100 + i gives each page's dictionary different contents.
			pages[i].setMediaBox(new PdfRectangle(0, 0, 100 + i, 100));
		}
		tree.addPage(pages[0]);
		tree.addPage(pages[1]);
		// Insert positions count from 1 and place the page before the one at that number, so [0,
		// 1] becomes [2, 0, 1].
		tree.insertPage(pages[2], 1);
		// The array form follows the same rule, giving [3, 2, 0, 1].
		tree.insertPages(new Page[] {pages[3]}, 1);
		// in the middle: before the page now third
		tree.insertPage(pages[4], 3);

		// Page 4 went before the third page, 0, which gives [3, 2, 4, 0, 1], the order checked
		// below.
		PdfArray kids = doc.getCatalog().getPageRoot().getKids();
		assertEquals(5, doc.getCatalog().getPageRoot().getCount());
		assertEquals(5, kids.size());
		int[] order = {3, 2, 4, 0, 1};
		for (int i = 0; i < order.length; i++)
			assertSame(pages[order[i]], kids.getItem(i));
	}

	@Test
	void aReplacingPageHasTheReplacedPagesNeighbours() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PageTree tree = new PageTree(doc);
		Page[] pages = {new Page(), new Page(), new Page()};
		for (int i = 0; i < pages.length; i++) {
			doc.addObject(pages[i]);
			pages[i].setMediaBox(new PdfRectangle(0, 0, 100 + i, 100));
		}
		tree.addPage(pages[0]);
		tree.addPage(pages[1]);
		// setPage 2 replaces the second page, counting from 1, so the count stays at 2.
		tree.setPage(2, pages[2]);

		PdfArray kids = doc.getCatalog().getPageRoot().getKids();
		assertEquals(2, kids.size());
		assertSame(pages[2], kids.getItem(1));
		// With false the neighbour returned is the page before pages[2], which is pages[0].
		assertSame(pages[0], tree.getNeighbourPage(pages[2], false));
	}

	@Test
	void createdPagesAreWrittenAsPages() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		new PageTree(doc).createPage(new PageFormat());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveCopy(out);
		// The pattern needs "/Type /Page" followed by anything but "s", so the root's /Pages alone
		// does not match.
		assertTrue(out.toString("ISO-8859-1").matches("(?s).*/Type\\s*/Page[^s].*"));
	}
}
