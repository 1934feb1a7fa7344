/*
 * Represents a PDF image mask, a one-bit-per-pixel image stream whose samples either paint a
 * single colour or leave the pixel clear. createImage reads the stream through unpackBits into one
 * byte per pixel, wraps those bytes in a raster with a two-entry palette that buildColorModel
 * makes from /Decode and the caller's colour, converts the result and caches it for later calls.
 * reset and writeRows go the other way: they force the dictionary entries a mask needs, then write
 * caller-supplied rows as the new stream data. The normal paths are taken only while the static
 * mode flag is 0.
 */
package com.bravavex.jpdf.image.mask;

import com.bravavex.jpdf.objects.stream.PdfStreamDecoder;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.creator.ColorSearchPreferences;
import com.bravavex.jpdf.filter.BitReaderStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.ImageConvertor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ImageMaskObject extends PdfStreamDecoder {

    public ImageMaskObject() {
        super();
    }

    public ImageMaskObject(ImageMaskObject other) {
        super(other);
    }

    public ImageMaskObject(PdfDictionary2 d, ByteArrayBuilder buf) {
        super(d, buf);
    }

    /**
     * With mode at 0, returns true only for objects whose type id is 34050, the value getTypeId
     * returns here. Any other id maps to 0 and fails the low-bit test.
     */
    public static final boolean isCompatible(PdfObject obj) {
        int typeId = obj.getTypeId();
        if (mode == 0) typeId = typeId != 34050 ? 0 : 1;
        return (typeId & 1) != 0;
    }

    /**
     * Returns ByteFormatter.format's result unchanged. With warning logging on, it prints the size
     * before the call and the elapsed time after it, in whole seconds because milliseconds are
     * divided by 1000, so a 1999 ms run prints 1.
     */
    public boolean prepareImage(Color bg, ColorSearchPreferences prefs, List monochromeBits) throws IOException, PdfException {
        long t0 = 0L;
        if (DebugLog.warnEnabled) {
            t0 = System.currentTimeMillis();
            System.out.print(lookupStrings[1] + getWidth() + "" + getHeight() + lookupStrings[2]);
        }
        boolean result = ByteFormatter.format(bg, prefs, monochromeBits);
        if (DebugLog.warnEnabled) {
            long dt = (System.currentTimeMillis() - t0) / 1000L;
            System.out.println(lookupStrings[0] + dt);
        }
        return result;
    }

    /**
     * A soft-cached image is returned as is. Once the collector clears the cache, the next call
     * re-reads the stream and rebuilds the image.
     */
    public AbstractImage createImage(Color bg) throws PdfException, IOException {
        AbstractImage image = getCachedImage();
        if (mode != 0 || image != null) return image;

        int width = getWidth();
        int height = getHeight();
        // One byte per pixel, each 0 or 1, in row-major order.
        byte s[] = unpackBits(width, height);
        DataBuffer data = new DataBufferByte(s, width * height, 0);
        // Mask 15 takes the low four bits of each byte as the pixel value, matching the four-bit
        // colour model. Samples are only 0 or 1, so they index its two entries.
        SampleModel sm = new SinglePixelPackedSampleModel(0, width, height, new int[] {
            15
        });
        WritableRaster raster = Raster.createWritableRaster(sm, data, null);
        IndexColorModel cm = buildColorModel(bg);
        BufferedImage bi = new BufferedImage(cm, raster, false, null);
        image = ImageConvertor.getInstance().loadImage(bi);
        setCachedImage(image);
        return image;
    }

    // Two-entry palette: each sample value is either the opaque colour or fully transparent, per /Decode.
    private IndexColorModel buildColorModel(Color bg) throws PdfException, IOException {
        // These defaults match a /Decode of [0 1] and are used when the array is absent.
        int ca = 0;
        int cb = 1;
        PdfArray decode = getDecode();
        if (decode != null) {
            ca = ((PdfNumber) decode.getItem(0)).intValue();
            cb = ((PdfNumber) decode.getItem(1)).intValue();
        }
        // Entry 0 is transparent when the first decode value is 1 and opaque otherwise; entry 1 is
        // opaque only when the second value is 0. With no /Decode, sample 0 paints bg opaquely and
        // sample 1 stays clear, and [1 0] reverses this. Both entries carry bg's RGB, so only
        // alpha differs.
        int ia = ca == 1 ? 0 : 0xff000000;
        ia = ia | bg.getRGB() & 0xffffff;
        int ib = cb == 0 ? 0xff000000 : 0;
        ib = ib | bg.getRGB() & 0xffffff;
        Color ca1 = new Color(ia, true);
        Color pb1 = new Color(ib, true);
        IndexColorModel ret = new IndexColorModel(4, 2,
                new byte[] {
                        (byte) ca1.getRed(), (byte) pb1.getRed()
                }, new byte[] {
                        (byte) ca1.getGreen(), (byte) pb1.getGreen()
                }, new byte[] {
                        (byte) ca1.getBlue(), (byte) pb1.getBlue()
                }, new byte[] {
                        (byte) ca1.getAlpha(), (byte) pb1.getAlpha()
                });
        return ret;
    }

    // Reads one bit per pixel; each row is padded to a whole byte.
    private byte[] unpackBits(int width, int height) throws PdfException, IOException {
        // width * height sizes the array, so negative sizes and products beyond int range are
        // refused before allocating. For example, 70000 x 70000 is rejected.
        if (width < 0 || height < 0 || (long) width * (long) height > Integer.MAX_VALUE) {
            throw new IOException("Invalid image mask dimensions: " + width + " x " + height);
        }
        byte raw[] = new byte[width * height];
        int k = 0;
        BitReaderStream in = new BitReaderStream(openStream());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                raw[k++] = (byte) in.readBits(1);
            }

            // Skips the pad bits at the end of each row. Width 10 leaves 2 bits used in the last
            // byte, so (8 - 2) % 8 = 6 bits are skipped; width 16 gives (8 - 0) % 8 = 0.
            in.readBits((8 - width % 8) % 8);
        }

        in.close();
        return raw;
    }

    /**
     * After the superclass reset, forces Subtype Image, ImageMask true and one bit per component,
     * and drops any /Mask entry.
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        put(PdfNames.SUBTYPE, PdfNames.IMAGE);
        put(PdfNames.IMAGE_MASK, new PdfBoolean(true));
        remove(PdfNames.MASK);
        setBitsPerComponent(1);
    }

    /**
     * reset runs first, then a fresh data buffer replaces the old one and each row's bytes are
     * written in order. Rows go out exactly as given, so any per-row byte padding must already be
     * in them.
     */
    public void writeRows(byte rows[][]) throws PdfException, IOException {
        reset();
        data = new ByteArrayBuilder();
        OutputStream out = openOutputStream();
        for (int row = 0; row < rows.length; row++) {
            out.write(rows[row]);
        }

        // Flushing and closing the stream finishes the write.
        out.flush();
        out.close();
    }

    public final int getTypeId() {
        return 34050;
    }

    public PdfObject copy() {
        return new ImageMaskObject(this);
    }

    /**
     * Two objects are equal when both are ImageMaskObject instances with equal hash codes.
     * Anything else, null included, gives false.
     */
    public boolean equals(Object obj) {
        boolean result = obj instanceof ImageMaskObject == true ? hashCode() == obj.hashCode() : false;
        return result;
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five values chosen by its index modulo 5, so index 5
        // reuses the index-0 value. The result is interned, so equal results share one String.
        char[] c = encoded.toCharArray();
        for (int i = 0; i < c.length; i++) {
            char cc = c[i];
            int j = i % 5;
            int xc;

            switch (j) {
            case 0:
                xc = 121;
                break;

            case 1:
                xc = 117;
                break;

            case 2:
                xc = 82;
                break;

            case 3:
                xc = 35;
                break;

            default:
                xc = 97;
                break;

            }

            c[i] = (char) (cc ^ xc);
        }

        return new String(c).intern();
    }
}
