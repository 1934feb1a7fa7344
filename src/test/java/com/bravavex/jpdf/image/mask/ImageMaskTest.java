package com.bravavex.jpdf.image.mask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

/** Part 001: an RGB image with a stencil mask of another size, decoded for drawing. */
class ImageMaskTest {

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
		ImageMaskObject mask = new ImageMaskObject(maskDict, new ByteArrayBuilder(new byte[] { (byte) 0x80 }));
		doc.addObject(mask);
		PdfDictionary2 imageDict = sized(2, 2, 8);
		imageDict.put(PdfNames.COLOR_SPACE, PdfNames.DEVICE_RGB);
		PdfCanvas image = new PdfCanvas(imageDict, new ByteArrayBuilder(new byte[12]));
		doc.addObject(image);
		image.setMask(mask);

		BufferedImage decoded = (BufferedImage) image.createImage(Color.black).getImage();
		// the one mask sample is set: the RGB image is masked out everywhere
		assertEquals(2, decoded.getWidth());
		assertEquals(0, decoded.getRGB(1, 1) >>> 24);
	}
}
