package com.bravavex.jpdf.objects.stream;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;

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
        super((PdfDictionary2) d, buf);
    }
}
