/*
 * Holds an image of any pixel format and writes it as uncompressed 8-bit RGB, three bytes per
 * pixel, row by row from the top, dropping alpha.
 */
package com.bravavex.jpdf.graphic;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class ImageGeneric extends AbstractImage {
    ImageGeneric(AbstractImage img) {
        // Copies through getImageTransformed, which with state zero keeps the source's own
        // BufferedImage.
        image = img.getImageTransformed();
    }

    ImageGeneric(BufferedImage img) {
        image = img;
    }

    public int getType() {
        return TYPE_GENERIC;
    }

    public void writeToStream(OutputStream stream) throws IOException {
        int width = getWidth();
        int height = getHeight();

        // One row buffer is reused, and each row writes width*3 bytes, so a 4x2 image writes 24
        // bytes in two writes.
        int[] pixels = new int[width];

        byte[] data = new byte[pixels.length * 3];
        // while state is set, the first row and the first pixel of each row skip the bounds check
        boolean uncheckedFirst = state != 0;
        for (int y = 0; (uncheckedFirst && y == 0) || y < height; y++) {
            image.getRGB(0, y, getWidth(), 1, pixels, 0, getWidth());

            for (int x = 0, p = 0; (uncheckedFirst && x == 0) || x < pixels.length; x++, p += 3) {
                int rgb = pixels[x];
                // Masking drops alpha; for example, 0x80FF8000 is written as the bytes FF, 80, 00.
                rgb &= 0xffffff;

                data[p + 0] = (byte) (rgb >> 16 & 0xff);
                data[p + 1] = (byte) (rgb >>  8 & 0xff);
                data[p + 2] = (byte) (rgb >>  0 & 0xff);
            }
            stream.write(data);
        }
    }
}
