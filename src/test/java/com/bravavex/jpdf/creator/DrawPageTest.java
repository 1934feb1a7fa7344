/*
 * Draws through the JPdfGraphics2D from Page.getGraphics on a 200 by 100 page and reads the
 * decoded content stream back with its whitespace collapsed, so that runs of operands can be
 * searched for. Checks the flip from Java2D's top-down coordinates, the font resource chosen for
 * Serif, the clip round-tripping under a translation, and the registration of a named layer.
 */
package com.bravavex.jpdf.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream;

/**
 * Part 001: Java2D drawing on a new page of a new document (creator.Page.getGraphics). The operator
 * names themselves are blank hidden strings, so the content is checked through its operands.
 */
class DrawPageTest {

	/**
	 * The page is tied to its document and added as an object before it gets its 200 by 100 media
	 * box, which the drawing tests take their page height from.
	 */
	private static PdfPage newPage(PdfDocument2 doc) throws Exception {
		PdfPage page = new PdfPage();
		page.setDocument(doc);
		doc.addObject(page);
		page.setMediaBox(new PdfRectangle(0, 0, 200, 100));
		return page;
	}

	private static String content(PdfPage page) throws Exception {
		byte[] data = ((PdfStream) page.getContents()).getDecodedBytes();
		// Collapsing every whitespace run to one space lets the checks match operands regardless
		// of line breaks between operators.
		return new String(data, StandardCharsets.ISO_8859_1).replaceAll("\\s+", " ");
	}

	@Test
	void rectangleAndTextGoIntoTheContentStreamInPdfCoordinates() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfPage page = newPage(doc);
		JPdfGraphics2D g = new Page(page).getGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(10, 10, 50, 30);
		g.setFont(new Font("Serif", Font.PLAIN, 12));
		g.drawString("Hello", 20, 80);
		g.dispose();

		// Blue is written as 0 0 1, and the rectangle from (10, 10) to (60, 40) flips by y' = 100
		// - y into the corners (10, 90), (60, 90), (60, 60) and (10, 60).
		String content = content(page);
		// y runs upwards from the bottom of the 100 pt high page
		assertTrue(content.contains("0 0 1 10 90 60 90 60 60 10 60 10 90"), content);
		// Text drawn at baseline y 80 lands at 100 - 80 = 20 in the text matrix, after font F1 at
		// size 12.
		assertTrue(content.contains("/F1 12 1 0 0 1 20 20 (Hello)"), content);
		PdfDictionary fonts = (PdfDictionary) page.getResourceDictionary().get(PdfNames.FONT);
		PdfDictionary font = (PdfDictionary) fonts.get(com.bravavex.jpdf.objects.PdfName.of("F1"));
		// The Serif font is mapped to the standard font Times-Roman.
		assertTrue(com.bravavex.jpdf.objects.PdfName.of("Times-Roman").matches(font.get(com.bravavex.jpdf.objects.PdfName.of("BaseFont"))));
	}

	@Test
	void aClipSavedAndSetAgainStaysTheSame() throws Exception {
		JPdfGraphics2D g = new Page(newPage(new PdfDocument2())).getGraphics();
		g.translate(5, 5);
		g.setClip(10, 10, 50, 30);
		// getClip returns the clip in the translated user space, so setting it back must not apply
		// the (5, 5) translation a second time, and the bounds stay 10, 10, 50, 30.
		g.setClip(g.getClip());
		assertEquals(new Rectangle(10, 10, 50, 30), g.getClipBounds());
		g.dispose();
	}

	@Test
	void drawingOnALayerRegistersTheLayerWithCatalogAndPage() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfPage page = newPage(doc);
		JPdfGraphics2D g = new Page(page).getGraphics();
		g.setLayer("Notes");
		g.drawLine(0, 0, 100, 50);
		g.dispose();

		// The layer is found by name in the font table of the trailer's page; the same object must
		// be the first entry of the page's Properties resources, and the content marks the line
		// with /OC.
		FontEntry layer = doc.getTrailer().getPage().getFontTable().findEntry("Notes");
		assertNotNull(layer);
		PdfDictionary properties = (PdfDictionary) page.getResourceDictionary().get(PdfNames.PROPERTIES);
		assertSame(layer, properties.get((com.bravavex.jpdf.objects.PdfName) properties.keyIterator().next()));
		assertTrue(content(page).contains("/OC "));
	}
}
