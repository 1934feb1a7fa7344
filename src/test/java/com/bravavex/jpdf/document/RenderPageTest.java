package com.bravavex.jpdf.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.print.PageFormat;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfRectangle;

/**
 * Printing and rendering rest on the pages of the page tree (document.PageTree, behind the licence check, so
 * constructed directly): the page format a print job and the page image get comes from the page box
 * and /Rotate, and the printable of a page finds its page by the page number. Drawing the content
 * itself needs the content operators, whose keywords are blank hidden strings.
 */
class RenderPageTest {

	/**
	 * The page is registered with the document before its box is set and before it joins the tree.
	 */
	private static Page addPage(PdfDocument2 doc, PageTree tree, double width, double height) throws Exception {
		Page page = new Page();
		doc.addObject(page);
		page.setMediaBox(new PdfRectangle(0, 0, width, height));
		tree.addPage(page);
		return page;
	}

	@Test
	void pageFormatHasThePageBoxSizeAndTurnsLandscapeWhenRotated() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PageTree tree = new PageTree(doc);
		Page plain = addPage(doc, tree, 200, 100);
		Page rotated = addPage(doc, tree, 300, 400);
		rotated.setRotate(90);

		// This page is wider than high yet still portrait, because orientation follows /Rotate and
		// not the box shape. There are no margins, so the imageable area is the whole box.
		PageFormat format = plain.toPageFormat();
		assertEquals(PageFormat.PORTRAIT, format.getOrientation());
		assertEquals(200, format.getWidth());
		assertEquals(100, format.getHeight());
		assertEquals(200, format.getImageableWidth());
		assertEquals(100, format.getImageableHeight());

		// The paper keeps the 300 by 400 box unturned.
		format = rotated.toPageFormat();
		assertEquals(PageFormat.LANDSCAPE, format.getOrientation());
		assertEquals(300, format.getPaper().getWidth());
		assertEquals(400, format.getPaper().getHeight());
		// width and height as shown (and as the image of the page is sized) are swapped
		assertEquals(400, format.getWidth());
		assertEquals(300, format.getHeight());
	}

	@Test
	void pagesAddedToTheTreeHangUnderTheirNodeAndKnowTheirNumber() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PageTree tree = new PageTree(doc);
		Page first = addPage(doc, tree, 200, 100);
		Page second = addPage(doc, tree, 300, 400);

		// Pages added this way sit directly under the root. Numbers are one-based, and the last
		// page has no next page.
		assertSame(doc.getCatalog().getPageRoot(), second.getParentNode());
		assertEquals(1, first.getPageNumber());
		assertEquals(2, second.getPageNumber());
		assertSame(second, first.getNextPage());
		assertNull(second.getNextPage());
	}
}
