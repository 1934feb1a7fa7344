/*
 * Builds small image XObjects in memory and decodes them into BufferedImages to check masking. One
 * test pairs an RGB image with a separate stencil mask. The other gives an indexed image a
 * colour-key Mask array. The sized helper supplies the width, height and bit-depth keys both tests
 * need.
 */
package com.bravavex.jpdf.image.mask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfString;

/** Part 001: masked images decoded for drawing. */
class ImageMaskTest {

	/**
	 * Fills in only the three size keys; each test adds the colour space or mask flags itself.
	 */
	private static PdfDictionary2 sized(int width, int height, int bits) throws Exception {
		PdfDictionary2 dict = new PdfDictionary2();
		dict.put(PdfNames.WIDTH, new PdfNumber(width));
		dict.put(PdfNames.HEIGHT, new PdfNumber(height));
		dict.put(PdfNames.BITS_PER_COMPONENT, new PdfNumber(bits));
		return dict;
	}

	@Test
	void aSmallerStencilMaskIsScaledToTheImage() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfDictionary2 maskDict = sized(1, 1, 1);
		maskDict.put(PdfNames.IMAGE_MASK, new PdfBoolean(true));
		// A 1 by 1 one-bit mask needs one byte, and 0x80 sets its single, top-order sample to 1.
		ImageMaskObject mask = new ImageMaskObject(maskDict, new ByteArrayBuilder(new byte[] { (byte) 0x80 }));
		doc.addObject(mask);
		PdfDictionary2 imageDict = sized(2, 2, 8);
		imageDict.put(PdfNames.COLOR_SPACE, PdfNames.DEVICE_RGB);
		// 2 by 2 pixels with three 8-bit RGB components need 2 * 2 * 3 = 12 bytes, all zero here.
		PdfCanvas image = new PdfCanvas(imageDict, new ByteArrayBuilder(new byte[12]));
		doc.addObject(image);
		image.setMask(mask);

		// The mask is only 1 by 1, yet the decoded image keeps the image's width of 2 and every
		// pixel is transparent.
		BufferedImage decoded = (BufferedImage) image.createImage(Color.black).getImage();
		// the one mask sample is set: the RGB image is masked out everywhere
		assertEquals(2, decoded.getWidth());
		assertEquals(0, decoded.getRGB(1, 1) >>> 24);
	}

	@Test
	void aColourKeyMaskOfAnIndexedImageHidesThePaletteEntry() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfDictionary2 imageDict = sized(3, 1, 8);
		PdfArray indexed = new PdfArray();
		indexed.add(PdfNames.INDEXED);
		indexed.add(PdfNames.DEVICE_RGB);
		// A highest index of 2 gives three palette entries, hence nine RGB bytes: red, green,
		// blue.
		indexed.add(new PdfNumber(2));
		indexed.add(new PdfString(new byte[] { (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255 }));
		imageDict.put(PdfNames.COLOR_SPACE, indexed);
		// The colour-key range 1..1 hides only samples equal to index 1, so of the data 0, 1, 2
		// just the middle pixel becomes transparent.
		imageDict.put(PdfNames.MASK, new PdfArray(new int[] { 1, 1 }));
		PdfCanvas image = new PdfCanvas(imageDict, new ByteArrayBuilder(new byte[] { 0, 1, 2 }));
		doc.addObject(image);

		BufferedImage decoded = (BufferedImage) image.createImage(Color.black).getImage();
		assertEquals(255, decoded.getRGB(0, 0) >>> 24);
		assertEquals(0, decoded.getRGB(1, 0) >>> 24);
		assertEquals(255, decoded.getRGB(2, 0) >>> 24);
	}
}
