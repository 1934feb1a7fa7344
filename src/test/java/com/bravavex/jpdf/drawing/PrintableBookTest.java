/*
 * Checks that a PrintableBook wraps one Printable as a book of pages. The book's page count comes
 * from how many indexes the printable accepts. Each page's printable prints only its own index.
 */
package com.bravavex.jpdf.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The book the PDF printer job and the print preview take their pages from (one printable, page by page). */
class PrintableBookTest {

	@Test
	void eachPageIsPrintedOnceAtItsOwnIndex() throws Exception {
		List<Integer> printed = new ArrayList<>();
		Printable threePages = (g, format, index) -> {
			if (index > 2)
				return Printable.NO_SUCH_PAGE;
			printed.add(index);
			return Printable.PAGE_EXISTS;
		};
		PageFormat format = new PageFormat();
		PrintableBook book = new PrintableBook(threePages, format);
		// The printable accepts indexes 0 to 2 and refuses 3, so the book counts 3 pages.
		assertEquals(3, book.getNumberOfPages());
		// Counting pages may already have called the printable, so those entries are cleared and
		// only the explicit prints below are recorded.
		printed.clear();
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		for (int i = 0; i < 3; i++)
			assertEquals(Printable.PAGE_EXISTS, book.getPrintable(i).print(g, format, i));
		// Page 0's printable, asked for index 1, answers NO_SUCH_PAGE without reaching the wrapped
		// printable, so the record stays 0, 1, 2.
		assertEquals(Printable.NO_SUCH_PAGE, book.getPrintable(0).print(g, format, 1));
		assertEquals(List.of(0, 1, 2), printed);
	}
}
