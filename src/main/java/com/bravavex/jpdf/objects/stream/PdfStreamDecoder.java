package com.bravavex.jpdf.objects.stream;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Part 002 name of an image XObject: the common base of the image
 * ({@link PdfPlainStreamDecoder}, part 001 PdfCanvas) and the stencil mask
 * ({@link com.bravavex.jpdf.objects.decoder.PdfCompressedStreamDecoder}, part 001 ImageMaskObject).
 */
public abstract class PdfStreamDecoder extends ImageXObject {

    public PdfStreamDecoder() {
        super();
    }

    public PdfStreamDecoder(ImageXObject other) {
        super(other);
    }

    public PdfStreamDecoder(PdfDictionary d, ByteArrayBuilder buf) {
        // The dictionary must be a PdfDictionary2, or the cast throws ClassCastException.
        super((PdfDictionary2) d, buf);
    }

    /** The pixels of the image, with the given colour painting a stencil mask (see {@link #createImage}). */
    public RasterImage decode(Color color) throws IOException, PdfException {
        AbstractImage image = createImage(color);
        // When createImage gives null, null is returned and no wrapper is made.
        return image == null ? null : new DecodedImage(image);
    }

    /** Same as {@link #decode(Color)}. */
    public RasterImage render(Color color) throws IOException, PdfException {
        // Alias of decode.
        return decode(color);
    }

    /** Sets the name the image is referenced by in the resources (the /Name entry). */
    public void setOwner(PdfName2 name) throws PdfException, IOException {
        put(PdfNames.NAME, name);
    }

    /** A part 001 image seen as a part 002 image: same pixels, same kind code, same encoded form. */
    private static final class DecodedImage extends RasterImage {

        private final AbstractImage source;

        DecodedImage(AbstractImage source) {
            this.source = source;
            // getImage must return a BufferedImage, or the cast throws ClassCastException.
            this.image = (BufferedImage) source.getImage();
        }

        public int getKind() {
            // The kind code passes through unchanged, so both parts must use the same codes.
            return source.getType();
        }

        public void write(OutputStream out) throws IOException {
            source.writeToStream(out);
        }
    }
}
