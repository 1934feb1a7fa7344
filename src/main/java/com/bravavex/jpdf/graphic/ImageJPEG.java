package com.bravavex.jpdf.graphic;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image written as JPEG data (type {@link AbstractImage#TYPE_JPEG}): the content of a
 * /DCTDecode image stream. Counterpart of {@link ImageGeneric}, which writes raw RGB samples.
 */
public class ImageJPEG extends AbstractImage {
    ImageJPEG(AbstractImage img) {
        // The pixels come from the other image's transformed image, not its raw image.
        image = img.getImageTransformed();
    }

    /**
     * The image is held as given; the RGB conversion happens at each write.
     */
    protected ImageJPEG(BufferedImage img) {
        image = img;
    }

    public int getType() {
        return TYPE_JPEG;
    }

    public void writeToStream(OutputStream stream) throws IOException {
        // JPEG has no alpha channel: the samples are written as plain RGB
        JPEGCodec.createJPEGEncoder(stream).encode(getImageTransformed(BufferedImage.TYPE_INT_RGB));
    }
}
