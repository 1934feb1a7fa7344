package com.bravavex.jpdf.objects.decoder;

import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002 name of a stencil-mask image XObject ({@link ImageMaskObject}); the part 002 parser
 * creates image masks as this class.
 */
public class PdfCompressedStreamDecoder extends ImageMaskObject {

    public PdfCompressedStreamDecoder() {
        super();
    }

    protected PdfCompressedStreamDecoder(PdfCompressedStreamDecoder other) {
        super(other);
    }

    public PdfObject copy() {
        // The copy keeps this class, so copied masks stay this type.
        return new PdfCompressedStreamDecoder(this);
    }

    /** Tells whether the object is a stencil-mask image XObject. */
    public static boolean matches(PdfObject object) {
        // Same test as ImageMaskObject, so a plain ImageMaskObject matches as well.
        return ImageMaskObject.isCompatible(object);
    }
}
