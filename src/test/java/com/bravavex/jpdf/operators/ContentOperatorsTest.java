/*
 * Tests content-stream operators: an operator must take exactly its operands from the marker stack
 * and write them back, and three path-painting operators must leave a style that has no path
 * without one. The read helper drives finish and then write; the second test applies the operators
 * straight to a style that paints into an image.
 */
package com.bravavex.jpdf.operators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.GraphicsWrapper;

/** Part 001's content operators take their operands from the stack the content parser hands them. */
class ContentOperatorsTest {

	/**
	 * Pushes the operands in order, lets the operator finish by taking them from the stack, and
	 * returns what it then writes, trimmed of surrounding whitespace.
	 */
	private static String read(PdfElement op, int... operands) throws Exception {
		MarkerStack stack = new MarkerStack();
		for (int operand : operands)
			stack.push(new PdfNumber(operand));
		op.finish(stack);
		// An empty stack shows the operator took every operand it was given.
		assertTrue(stack.isEmpty());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		op.write(out);
		return out.toString("ISO-8859-1").trim();
	}

	@Test
	void rectangleAndMatrixReadTheirNumbers() throws Exception {
		// The operands are written back in the order they were pushed.
		assertEquals("10 20 30 40", read(new RectangleOperator(), 10, 20, 30, 40));
		assertEquals("1 0 0 1 50 60", read(new CurrentMatrixOperator(), 1, 0, 0, 1, 50, 60));
	}

	@Test
	void closingAndPaintingWithoutAPathPaintsNothing() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfPage page = new PdfPage();
		doc.addObject(page);
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// The page is added to a document first, and the style paints into a 10 x 10 RGB image
		// with an identity transform.
		GlyphStyle style = new GlyphStyle(page, new GraphicsWrapper(image.createGraphics(), null), new AffineTransform(), null);
		new CloseFillOperator().apply(style);
		new CloseStrokeOperator().apply(style);
		new FillEvenOddStrokeOperator().apply(style);
		// None of the three operators created a path.
		assertNull(style.path);
	}
}
