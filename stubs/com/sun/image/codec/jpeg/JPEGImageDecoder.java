/*
 * Stand-in for the old JDK's JPEG decoder (see JPEGCodec): decodes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JPEGImageDecoder {

	private final InputStream in;
	private JPEGDecodeParam param;

	JPEGImageDecoder(InputStream in) {
		this.in = in;
	}

	/** Decodes the image, converted to RGB. */
	public BufferedImage decodeAsBufferedImage() throws IOException {
		ImageReader reader = open();
		try {
			BufferedImage image = reader.read(0);
			param = new JPEGDecodeParam(image.getWidth(), image.getHeight());
			return image;
		} finally {
			reader.dispose();
		}
	}

	/** Decodes the samples as they are stored, without colour conversion. */
	public Raster decodeAsRaster() throws IOException {
		ImageReader reader = open();
		try {
			Raster raster = reader.readRaster(0, null);
			param = new JPEGDecodeParam(raster.getWidth(), raster.getHeight());
			return raster;
		} finally {
			reader.dispose();
		}
	}

	/** The parameters of the image last decoded. */
	public JPEGDecodeParam getJPEGDecodeParam() {
		return param;
	}

	private ImageReader open() throws IOException {
		ImageInputStream stream = ImageIO.createImageInputStream(in);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("jpeg");
		if (stream == null || !readers.hasNext())
			throw new ImageFormatException("no JPEG reader");
		ImageReader reader = readers.next();
		reader.setInput(stream);
		return reader;
	}
}
