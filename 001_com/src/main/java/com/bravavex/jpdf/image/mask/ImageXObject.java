/*
 * Base for image XObjects kept as page dictionaries. Typed accessors read and write the Width,
 * Height, BitsPerComponent, ColorSpace, ImageMask and Decode entries, and supply defaults for
 * missing ones while mode is 0. Subclasses implement prepareImage and createImage, and they use
 * getCachedImage and setCachedImage to keep the built image behind a soft reference, so memory
 * pressure can discard it and a later build replaces it. writeTo serialises the dictionary,
 * followed by the stream bytes when there are any.
 */
package com.bravavex.jpdf.image.mask;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.ColorSearchPreferences;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PageDict;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.graphic.AbstractImage;

import java.awt.Color;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

public abstract class ImageXObject extends PageDict implements PdfTyped {

    /**
     * The reference is soft so the collector may reclaim a built image.
     */
    private SoftReference imageRef;
    // Control flag; the normal paths are taken while it is 0.
    public static int mode;

    public ImageXObject() {
        super();
    }

    public ImageXObject(ImageXObject other) {
        super(other);
        // Both objects point at the same SoftReference until either calls setCachedImage, which
        // gives that object a new one.
        imageRef = other.imageRef;
    }

    public ImageXObject(PdfDictionary2 d, ByteArrayBuilder buf) {
        super(d, buf);
    }

    /**
     * With mode 0, does nothing when no image is cached or the cached one has been collected.
     * Otherwise it calls flush on the cached image.
     */
    public void flushImage() {
        AbstractImage image = getCachedImage();
        if (mode == 0 && image == null) return;

        image.flush();
    }

    public int getBitsPerComponent() throws PdfException, IOException {
        PdfNumber n = (PdfNumber) get(PdfNames.BITS_PER_COMPONENT);
        // A missing /BitsPerComponent reads as 1.
        if (mode == 0 && n == null) return 1;
        return n.intValue();
    }

    public int getHeight() throws PdfException, IOException {
        PdfNumber n = (PdfNumber) get(PdfNames.HEIGHT);
        // A missing /Height reads as 0, as does a missing /Width below. unpackBits then produces
        // an empty array.
        if (mode == 0 && n == null) return 0;
        return n.intValue();
    }

    public int getWidth() throws PdfException, IOException {
        PdfNumber n = (PdfNumber) get(PdfNames.WIDTH);
        if (mode == 0 && n == null) return 0;
        return n.intValue();
    }

    public void setBitsPerComponent(int value) throws PdfException, IOException {
        put(PdfNames.BITS_PER_COMPONENT, new PdfNumber(value));
    }

    public void setHeight(PdfNumber n) throws PdfException, IOException {
        put(PdfNames.HEIGHT, n);
    }

    public void setWidth(PdfNumber n) throws PdfException, IOException {
        put(PdfNames.WIDTH, n);
    }

    public void setColorSpace(PdfName value) throws PdfException, IOException {
        put(PdfNames.COLOR_SPACE, value);
    }

    public PdfName getColorSpace() throws PdfException, IOException {
        return (PdfName) get(PdfNames.COLOR_SPACE);
    }

    public boolean isImageMask() throws PdfException, IOException {
        PdfBoolean b = (PdfBoolean) get(PdfNames.IMAGE_MASK);
        // A missing /ImageMask means the image is not a mask.
        if (mode == 0 && b == null) return false;
        return b.booleanValue();
    }

    public PdfArray getDecode() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.DECODE);
    }

    public void setDecode(PdfArray a) throws PdfException, IOException {
        put(PdfNames.DECODE, a);
    }

    /**
     * Emits lookupStrings[2], then each key followed by a space and its value, in key-iterator
     * order, then lookupStrings[0].
     */
    public final void writeTo(ByteArrayBuilder out) throws PdfException, IOException {
        out.appendString(lookupStrings[2]);
        Iterator keys = keyIterator();
        while (keys.hasNext()) {
            PdfName key = (PdfName) keys.next();
            PdfObject item = (PdfObject) getMap().get(key);

            key.writeTo(out);
            out.appendChar(' ');
            item.writeTo(out);
        }
        out.appendString(lookupStrings[0]);
        // stream data follows the dictionary only when there is any
        if (data.length() > 0) {
            // A newline and lookupStrings[1] come first, then the raw data between CRLF pairs,
            // then the end-of-stream marker.
            out.appendChar('\n').appendString(lookupStrings[1]);
            out.appendChar('\r').appendChar('\n');
            out.appendBytes(data.toByteArray());
            out.appendChar('\r').appendChar('\n');
            out.appendBytes(PdfNames.ENDSTREAM);
        }
    }

    public abstract boolean prepareImage(Color bg, ColorSearchPreferences prefs, List monochromeBits) throws IOException, PdfException;

    public abstract AbstractImage createImage(Color bg) throws IOException, PdfException;

    protected AbstractImage getCachedImage() {
        // Under mode 0, gives null both when nothing was cached and when the collector has cleared
        // the reference, so callers treat both as a cache miss.
        if (mode == 0 && imageRef == null) return null;

        AbstractImage image = (AbstractImage) imageRef.get();
        if (mode == 0 && image == null) return null;

        return image;
    }

    protected void setCachedImage(AbstractImage image) {
        // Replaces any previous reference, which also ends sharing with a copy made from this
        // object.
        imageRef = new SoftReference(image);
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five values picked by its index modulo 5, and the
        // result is interned. This uses different values from ImageMaskObject's version, so the
        // two are not interchangeable.
        char[] c = encoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            char cc = c[i];
            int j = i % 5;
            int xc;

            switch (j) {
            case 0:
                xc = 9;
                break;

            case 1:
                xc = 75;
                break;

            case 2:
                xc = 74;
                break;

            case 3:
                xc = 43;
                break;

            default:
                xc = 61;
                break;

            }

            c[i] = (char) (cc ^ xc);
        }

        return new String(c).intern();
    }
}
