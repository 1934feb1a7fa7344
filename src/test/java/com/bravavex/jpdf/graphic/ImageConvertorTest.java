/*
 * Loads images with ImageConvertor and draws one on a page through its Graphics2D. The first test
 * checks that a JPEG file keeps its JPEG type and size, while an in-memory image loads as a
 * generic image. The second draws a 4 by 3 red image and checks the result: a single Flate-encoded
 * DeviceRGB image XObject in the page resources, with 8-bit samples that start with pure red. It
 * also checks that the content stream places the image with a matrix scaled to its size and
 * flipped to PDF's bottom-up y axis.
 */
package com.bravavex.jpdf.graphic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream;

/**
 * Part 001: loading images and drawing them on a page as TemplateModule.createImage does
 * (FormFields.drawImage, which lies behind the licence check of the page tree).
 */
class ImageConvertorTest {

	/**
	 * JUnit injects a new temporary directory for each test, and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * A solid red RGB image, so that every decoded sample triple is FF 00 00 and the first pixel
	 * can be checked exactly.
	 */
	private static BufferedImage red(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	@Test
	void aJpegFileLoadsAsJpegImageOfItsSizeAndAJavaImageAsGeneric() throws Exception {
		File file = dir.resolve("picture.jpg").toFile();
		// ImageIO.write returns false when no writer exists for the format, so the assert stops
		// the test before it loads a missing file.
		assertTrue(ImageIO.write(red(5, 3), "jpeg", file));

		// The size comes from the JPEG file: 5 by 3, as written.
		AbstractImage jpeg = ImageConvertor.getInstance().loadImage(file);
		assertEquals(AbstractImage.TYPE_JPEG, jpeg.getType());
		assertEquals(5, jpeg.getWidth());
		assertEquals(3, jpeg.getHeight());

		AbstractImage generic = ImageConvertor.getInstance().loadImage(red(4, 2));
		assertEquals(AbstractImage.TYPE_GENERIC, generic.getType());
		assertEquals(4, generic.getWidth());
	}

	@Test
	void drawingAnImageOnAPageAddsAnImageXObjectPaintedAtItsPlace() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		Page page = new Page();
		// The page is given its document and added to it before drawing, and its 200 by 100 media
		// box fixes the height the y axis is flipped against.
		page.setDocument(doc);
		doc.addObject(page);
		page.setMediaBox(new PdfRectangle(0, 0, 200, 100));

		AbstractImage image = ImageConvertor.getInstance().loadImage(red(4, 3));
		Graphics2D g = page.getGraphics2D(true);
		// The translation is in Java coordinates, with y growing downwards from the top of the
		// page.
		g.drawImage(image.getImageTransformed(), AffineTransform.getTranslateInstance(10, 20), null);
		g.dispose();

		// Drawing registers the image under a generated name in the page's XObject resources; the
		// loop-free check below shows there is exactly one.
		PdfDictionary xobjects = (PdfDictionary) page.getResourceDictionary().get(PdfNames.XOBJECT);
		Iterator names = xobjects.keyIterator();
		PdfBufferStream xobject = (PdfBufferStream) xobjects.get((PdfName) names.next());
		assertTrue(!names.hasNext());
		assertTrue(PdfNames.XOBJECT.matches(xobject.get(PdfNames.TYPE)));
		assertTrue(PdfNames.IMAGE.matches(xobject.get(PdfNames.SUBTYPE)));
		assertTrue(PdfNames.FLATE_DECODE.matches(xobject.get(PdfNames.FILTER)));
		assertTrue(PdfNames.DEVICE_RGB.matches(xobject.get(PdfNames.COLOR_SPACE)));
		assertEquals(4, ((PdfNumber) xobject.get(PdfNames.WIDTH)).intValue());
		assertEquals(3, ((PdfNumber) xobject.get(PdfNames.HEIGHT)).intValue());
		assertEquals(8, ((PdfNumber) xobject.get(PdfNames.BITS_PER_COMPONENT)).intValue());
		byte[] samples = xobject.openStream().readAllBytes();
		// 4 by 3 pixels with 3 bytes each, at 8 bits per component, gives 36 bytes.
		assertEquals(4 * 3 * 3, samples.length);
		assertArrayEquals(new byte[] { (byte) 0xff, 0, 0 }, Arrays.copyOf(samples, 3));

		// the image is scaled to its size and placed with y up from the bottom of the 100 pt page; the
		// name of the paint operator is a blank hidden string, so its operands are checked
		byte[] content = ((PdfStream) page.getContents()).getDecodedBytes();
		String text = new String(content, StandardCharsets.ISO_8859_1).replaceAll("\\s+", " ");
		// The matrix scales the unit square to 4 by 3 and moves it to x 10. The y value is the
		// page height minus the Java y minus the image height: 100 - 20 - 3 = 77.
		assertTrue(text.contains("4 0 0 3 10 77"), text);
	}
}
