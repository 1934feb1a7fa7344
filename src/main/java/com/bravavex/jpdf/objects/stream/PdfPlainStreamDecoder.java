package com.bravavex.jpdf.objects.stream;

import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.objects.PdfObject;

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
        return PdfCanvas.matchesSubtype(object);
    }

    public static boolean isPlainStream(PdfObject object) {
        return matches(object);
    }
}
