/*
 * Checks that PNG and JPEG files load with their pixel size and a kind that tells them apart, and
 * that an image stored in a new image XObject gets DCT or Flate entries and renders back to the
 * same picture. Every image here comes from picture, a 5x3 red image with one blue pixel, which
 * write saves into a JUnit temporary directory so each test gets fresh files. store sets up the
 * stream in a fixed order: register it with the document, reset it, then hand it the image.
 */
package com.bravavex.jpdf.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;

/** Part 002: loading image files and storing them as named images (image XObjects). */
class ImageLoaderTest {

	/**
	 * JUnit creates this directory before each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/** A red 5x3 image with one blue pixel at (2, 1). */
	private static BufferedImage picture() {
		BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 3; y++)
			for (int x = 0; x < 5; x++)
				image.setRGB(x, y, 0xff0000);
		// Drawn after the red fill so it overwrites one red pixel; the Flate check later expects
		// blue at exactly (2, 1).
		image.setRGB(2, 1, 0x0000ff);
		return image;
	}

	private File write(String format, String name) throws Exception {
		File file = dir.resolve(name).toFile();
		// ImageIO.write returns false when no writer exists for the format, so the assertion stops
		// the test there instead of going on to load a file that was never written.
		assertTrue(ImageIO.write(picture(), format, file));
		return file;
	}

	@Test
	void loadingPngAndJpegFilesGivesTheirSizeAndKind() throws Exception {
		RasterImage png = ImageLoader.getInstance().load(write("png", "picture.png"));
		assertEquals(5, png.getWidth());
		assertEquals(3, png.getHeight());
		assertEquals(RasterImage.KIND_WRAPPED, png.getKind());

		RasterImage jpeg = ImageLoader.getInstance().loadPath(write("jpeg", "picture.jpg").getPath());
		assertEquals(5, jpeg.getWidth());
		assertEquals(3, jpeg.getHeight());
		// The JPEG goes through loadPath with a path string and reports KIND_DIRECT, while the PNG
		// above reports KIND_WRAPPED.
		assertEquals(RasterImage.KIND_DIRECT, jpeg.getKind());
	}

	/** As PageEditor.appendStream stores an image: a new image XObject, reset, then the image set. */
	private static PdfPlainStreamDecoder store(PdfDocument2 doc, RasterImage image) throws Exception {
		PdfPlainStreamDecoder stream = new PdfPlainStreamDecoder();
		doc.addObjectReference(stream);
		stream.reset();
		stream.setImage(image);
		return stream;
	}

	@Test
	void aNamedImageKeepsJpegDataAsDctAndOtherImagesAsFlateAndRendersBack() throws Exception {
		PdfDocument2 doc = new PdfDocument2();

		PdfPlainStreamDecoder jpeg = store(doc, ImageLoader.getInstance().load(write("jpeg", "picture.jpg")));
		assertTrue(PdfNames.XOBJECT.matches(jpeg.get(PdfNames.TYPE)));
		assertTrue(PdfNames.IMAGE.matches(jpeg.get(PdfNames.SUBTYPE)));
		assertTrue(PdfNames.DCT_DECODE.matches(jpeg.get(PdfNames.FILTER)));
		assertTrue(PdfNames.DEVICE_RGB.matches(jpeg.get(PdfNames.COLOR_SPACE)));
		assertEquals(8, ((PdfNumber) jpeg.get(PdfNames.BITS_PER_COMPONENT)).intValue());
		ImageElement jpegElement = new ImageElement("logo", jpeg);
		assertEquals(5, jpegElement.getWidth());
		assertEquals(3, jpegElement.getHeight());
		BufferedImage jpegBack = (BufferedImage) jpegElement.render().getImage();
		assertEquals(5, jpegBack.getWidth());
		// JPEG compression is lossy, so the colour is checked only as strongly red rather than as
		// exactly 0xff0000.
		assertTrue(new Color(jpegBack.getRGB(0, 0)).getRed() > 200, "JPEG decodes to red");

		PdfPlainStreamDecoder raw = store(doc, ImageLoader.getInstance().wrap(picture()));
		assertTrue(PdfNames.FLATE_DECODE.matches(raw.get(PdfNames.FILTER)));
		assertEquals(5, ((PdfNumber) raw.get(PdfNames.WIDTH)).intValue());
		assertEquals(3, ((PdfNumber) raw.get(PdfNames.HEIGHT)).intValue());
		BufferedImage rawBack = (BufferedImage) new ImageElement("logo", raw).render().getImage();
		// Flate is lossless, so exact pixel values are compared; masking with 0xffffff drops the
		// alpha byte that getRGB includes.
		assertEquals(0x0000ff, rawBack.getRGB(2, 1) & 0xffffff);
		assertEquals(0xff0000, rawBack.getRGB(4, 2) & 0xffffff);
	}
}
