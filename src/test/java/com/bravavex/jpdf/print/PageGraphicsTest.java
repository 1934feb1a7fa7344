package com.bravavex.jpdf.print;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream;

/** Part 002: Java2D drawing on a new page of a new document (print.Page.getGraphics). */
class PageGraphicsTest {

	@Test
	void rectangleAndTextGoIntoTheCompressedContentStream() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfPage pdfPage = new PdfPage();
		pdfPage.setDocument(doc);
		doc.addObject(pdfPage);
		// A 100 pt tall page puts Java2D y = 10 at PDF y = 90, so the 30 pt high rectangle spans
		// PDF y 90 down to 60.
		pdfPage.setMediaBox(new PdfRectangle(0, 0, 200, 100));

		PrintGraphics g = new Page(pdfPage).getGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(10, 10, 50, 30);
		g.setFont(new Font("Serif", Font.PLAIN, 12));
		g.drawString("Hello", 20, 80);
		// The content stream is read only after dispose.
		g.dispose();

		byte[] data = ((PdfStream) pdfPage.getContents()).getDecodedBytes();
		String content = new String(data, StandardCharsets.ISO_8859_1).replaceAll("\\s+", " ");
		// operands in PDF coordinates (y up from the bottom of the 100 pt page); the path, colour and
		// font operator names are blank hidden strings, the fill and text operators are written
		assertTrue(content.contains("0 0 1 10 90 60 90 60 60 10 60 10 90 f "), content);
		// The baseline at Java2D y = 80 becomes PDF y = 100 - 80 = 20.
		assertTrue(content.contains("BT /F1 12 1 0 0 1 20 20 (Hello) Tj ET"), content);
	}
}
