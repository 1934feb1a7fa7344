/*
 * Tests PageAppender, which copies pages from source documents into a target's page tree. The
 * newDocument helper builds documents with a page tree made by hand. Each page has a distinct
 * width and a content stream that names that width. This lets the tests identify each page after
 * the copy by its media box and its decoded content. The pages helper flattens the resulting tree
 * depth first. The tests compare that order with the insert position passed to append: -1 for the
 * end, or a 1-based position before which the new pages go.
 */
package com.bravavex.jpdf.merge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.document.PageAppender;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream;

/**
 * Appending the pages of one document to another through the appending service
 * (document.PageAppender, behind the licence check, so constructed directly) and merge.PdfMerger.
 */
class PageCopyTest {

	// A new document with pages 'width', 'width + 1', ... wide, each with its own content stream.
	private static PdfDocument2 newDocument(int pages, int width) throws Exception {
		// Every page hangs directly under the root node, so the tree is one level deep.
		PdfDocument2 doc = new PdfDocument2();
		PageNode root = doc.getCatalog().getPageRoot();
		for (int i = 0; i < pages; i++) {
			Page page = new Page();
			doc.addObject(page);
			page.setMediaBox(new PdfRectangle(0, 0, width + i, 100));
			root.getKids().add(page);
			page.put(PdfNames.PARENT, root);
			// Count is kept in step by hand, one per kid added, because the kids array is edited
			// directly.
			root.adjustCount(1);
			PdfStreamWriter writer = page.getContentWriter();
			// Writes a filled rectangle as wide as the page, so content can be matched to a page
			// by its width.
			writer.writeLine("0 0 " + (width + i) + " 10 re f");
			writer.close();
		}
		return doc;
	}

	// The pages in page tree order.
	private static List<PdfPage> pages(PageNode node, List<PdfPage> into) throws Exception {
		// Recurses into intermediate page nodes and collects leaves in order, so nested trees made
		// by the appender are still listed in reading order.
		PdfArray kids = node.getKids();
		for (int i = 0; i < kids.size(); i++) {
			PdfObject kid = kids.getItem(i);
			if (PageNode.isPagesNode(kid))
				pages((PageNode) kid, into);
			else
				into.add((PdfPage) kid);
		}
		return into;
	}

	private static int width(PdfPage page) throws Exception {
		return (int) page.getMediaBox().getWidth();
	}

	private static String content(PdfPage page) throws Exception {
		// Decodes the stream and trims surrounding whitespace, so the comparison ignores any line
		// ending around the written line.
		byte[] data = ((PdfStream) page.getContents()).getDecodedBytes();
		return new String(data, StandardCharsets.ISO_8859_1).trim();
	}

	@Test
	void appendedPagesAreCopiesOwnedByTheTarget() throws Exception {
		PdfDocument2 target = newDocument(2, 200);
		PdfDocument2 source = newDocument(3, 300);

		// Position -1 appends after the existing pages, so the copies are pages 2 to 4 of the
		// target.
		new PageAppender(target).append(source, -1);

		PageNode root = target.getCatalog().getPageRoot();
		// 2 target pages plus 3 appended give a count of 5.
		assertEquals(5, root.getCount());
		List<PdfPage> pages = pages(root, new ArrayList<PdfPage>());
		List<PdfPage> originals = pages(source.getCatalog().getPageRoot(), new ArrayList<PdfPage>());
		assertEquals(5, pages.size());
		assertEquals(3, originals.size());
		for (int i = 0; i < 3; i++) {
			PdfPage copy = pages.get(2 + i);
			assertEquals(300 + i, width(copy));
			assertEquals("0 0 " + (300 + i) + " 10 re f", content(copy));
			// Each copy must be a distinct page and content stream owned by the target, while the
			// source keeps its originals.
			assertNotSame(originals.get(i), copy);
			assertSame(target, copy.getDocument());
			assertSame(target, copy.getContents().getDocument());
			assertNotSame(originals.get(i).getContents(), copy.getContents());
		}
	}

	@Test
	void insertingAtTheFrontKeepsTheTargetsPages() throws Exception {
		PdfDocument2 target = newDocument(2, 200);
		// Position 1 inserts before the first target page, so the three 300-wide pages come first.
		new PageAppender(target).append(newDocument(3, 300), 1);

		List<PdfPage> pages = pages(target.getCatalog().getPageRoot(), new ArrayList<PdfPage>());
		int[] widths = new int[pages.size()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = width(pages.get(i));
		assertEquals("[300, 301, 302, 200, 201]", java.util.Arrays.toString(widths));
	}

	@Test
	void insertingInTheMiddleKeepsTheTargetsPages() throws Exception {
		PdfDocument2 target = newDocument(2, 200);
		// Position 2 inserts before the second target page, between the 200 and 201 pages.
		new PageAppender(target).append(newDocument(1, 300), 2);

		List<PdfPage> pages = pages(target.getCatalog().getPageRoot(), new ArrayList<PdfPage>());
		assertEquals(3, target.getCatalog().getPageRoot().getCount());
		assertEquals(3, pages.size());
		assertEquals(200, width(pages.get(0)));
		assertEquals(300, width(pages.get(1)));
		assertEquals(201, width(pages.get(2)));
	}

	@Test
	void documentsInsertedTogetherKeepTheirOrder() throws Exception {
		PdfDocument2 target = newDocument(2, 200);
		// Several sources inserted together keep their array order: the 300 page precedes the 400
		// page, and both precede the target's own pages.
		new PageAppender(target).append(new PdfDocument2[] { newDocument(1, 300), newDocument(1, 400) }, 1);

		List<PdfPage> pages = pages(target.getCatalog().getPageRoot(), new ArrayList<PdfPage>());
		int[] widths = new int[pages.size()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = width(pages.get(i));
		assertEquals("[300, 400, 200, 201]", java.util.Arrays.toString(widths));
	}
}
