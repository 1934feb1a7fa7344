package com.bravavex.jpdf.objects.stream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Part 002 name of an image XObject ({@link PdfCanvas}); the part 002 parser creates images as this class.
 */
public class PdfPlainStreamDecoder extends PdfCanvas {

    public PdfPlainStreamDecoder() {
        super();
    }

    protected PdfPlainStreamDecoder(PdfPlainStreamDecoder other) {
        super(other);
    }

    public PdfObject copy() {
        return new PdfPlainStreamDecoder(this);
    }

    /** Tells whether the object is an image XObject. */
    public static boolean matches(PdfObject object) {
        // The test is PdfCanvas's subtype check, and isPlainStream is an alias of it.
        return PdfCanvas.matchesSubtype(object);
    }

    public static boolean isPlainStream(PdfObject object) {
        return matches(object);
    }

    /** Writes the image into this image XObject (see {@link PdfCanvas#writeImage}). */
    public void setImage(RasterImage image) throws IOException, PdfException {
        // Wraps the part 002 image as a part 001 image so that writeImage can take it.
        writeImage(new RasterImageSource(image));
    }

    /** Sets the other image as the soft mask of this one (see {@link PdfCanvas#setSoftMask}). */
    public void append(PdfPlainStreamDecoder mask, boolean alphaCorrected) throws PdfException, IOException {
        // Sets the other image as a soft mask rather than appending data to this one.
        setSoftMask(mask, alphaCorrected);
    }

    /** A part 002 image seen as a part 001 image: same pixels, same kind code, same encoded form. */
    private static final class RasterImageSource extends AbstractImage {

        private final RasterImage source;

        RasterImageSource(RasterImage source) {
            this.source = source;
            // Pixels are taken from source.copy() when the wrapper is made. The kind and the
            // encoded form are asked of source on each call.
            this.image = source.copy();
        }

        public int getType() {
            return source.getKind();
        }

        public void writeToStream(OutputStream stream) throws IOException {
            source.write(stream);
        }
    }
}
