/*
 * Writes an image as raw 8-bit RGB, three bytes per pixel, row by row, with alpha dropped.
 */
package com.bravavex.jpdf.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  The rgb raw image encoder
 */
public class RgbRawEncoder extends RasterImage {
	RgbRawEncoder(RasterImage source) {
		image = source.copy();
	}

	RgbRawEncoder(BufferedImage image) {
		this.image = image;
	}

	public int getKind() {
		return 1;
	}

	/**
	 * Output has no header or padding: height rows of width times three bytes, so a 2x2 image
	 * gives 12 bytes.
	 */
	public void write(OutputStream out) throws IOException {
		int[] data = new int[getWidth()];
		byte[] buf = new byte[data.length * 3];
		for (int y = 0; y < getHeight(); ++y) {
            // fetch one row of pixels
            image.getRGB(0, y, getWidth(), 1, data, 0, getWidth());
            for (int i = 0; i < data.length; ++i) {
                // Masking drops alpha, so 0x80FF8000 yields the bytes FF, 80, 00.
                int rgb = data[i] & 0xffffff;
                buf[i * 3 + 0] = (byte)((rgb >>> 16) & 0xff);
                buf[i * 3 + 1] = (byte)((rgb >>> 8) & 0xff);
                buf[i * 3 + 2] = (byte)((rgb >>> 0) & 0xff);
            }

            out.write(buf);
        }
	}
}
