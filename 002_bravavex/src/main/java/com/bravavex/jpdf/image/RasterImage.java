/*
 * Abstract holder of a BufferedImage; subclasses name their kind with getKind and serialize the
 * image with write. flip, scale and normalize replace the held image, while copy and copyAsType
 * return a copy or the image itself. Flips, and scale results that are not already BufferedImages,
 * are redrawn through ImageLoader.toBufferedImage. Many branches read the public static
 * usageCount, which ImageLoader also increments, so one shared value steers every instance.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.JpdfException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class RasterImage {

    public static final int KIND_DIRECT = 0;

    public static final int KIND_WRAPPED = 1;

    public static final int KIND_ALT = 2;

    public static final int SIZE_LIMIT = 16;

    public static final int KIND_SCALED = 4;

    protected BufferedImage image;
    private static final String[] strings;
    /**
     * Shared mutable counter read by all instances and by ImageLoader. A value of 0 selects the
     * usual branches throughout this class.
     */
    public static int usageCount = 0;
    public static final int FLIP_NONE = 0, FLIP_HORIZONTAL = 1,
            FLIP_VERTICAL = 2, FLIP_BOTH = 3;

    /**
     * At usageCount 0 with a different kind, kind 0 builds a DirectImage and kind 1 an
     * RgbRawEncoder. Any other kind throws with strings[1]. The same kind, or a non-zero
     * usageCount, returns this unchanged.
     */
    public RasterImage convertTo(int kind) throws JpdfException {
        if (usageCount == 0 && this.getKind() != kind) {
            switch (kind) {
                case 0:
                    return new DirectImage(this);
                case 1:
                    return new RgbRawEncoder(this);
                default:
                    throw new JpdfException(strings[1]);
            }
        }

        return this;
    }

    public void normalize() {
        // copyAsType returns the same object when the type already matches, so this can leave the
        // field unchanged.
        this.image = copyAsType(BufferedImage.TYPE_INT_ARGB);
    }

    public void flip(int mode) throws JpdfException {
        int count = usageCount;
        if (mode != 0) {
            AffineTransform t;
            if (count == 0 && mode == 1) {
                // x maps to width − x, so with a width of 100 the span 0..100 lands on 100..0 and
                // stays inside the original box.
                t = new AffineTransform(-1.0, 0.0, 0.0, 1.0, getWidth(), 0.0);
            } else if (count == 0 && mode == 2) {
                t = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, getHeight());
            } else if (count == 0 ? mode == 3 : mode == 1) {
                t = new AffineTransform(-1.0, 0.0, 0.0, -1.0, getWidth(),
                        getHeight());
            } else
                throw new JpdfException(strings[0]);

            this.image = ImageLoader.toBufferedImage(this.image, t);
        }
    }

    public void flush() {
        // At usageCount 0, a null image is skipped.
        if (usageCount != 0 || this.image != null) this.image.flush();
    }

    public int getHeight() {
        return (usageCount != 0 || this.image != null) ? this.image.getHeight() : 0;
    }

    public Image getImage() {
        return this.image;
    }

    public BufferedImage copy() {
        // At usageCount 0 this returns the held image itself, not a new one, because the requested
        // type always matches.
        return copyAsType(this.image.getType());
    }

    public BufferedImage copyAsType(int imageType) {
        BufferedImage result = this.image;
        // At usageCount 0 a matching type returns the held image. Otherwise a new image of the
        // same size and the requested type is allocated and the original is drawn onto it.
        if (usageCount == 0) {
            if (result.getType() == imageType) {
                return this.image;
            }

            result = new BufferedImage(this.image.getWidth(),
                    this.image.getHeight(), imageType);
        }
        Graphics g = result.createGraphics();
        g.drawImage(this.image, 0, 0, null);
        g.dispose();
        return result;
    }

    public abstract int getKind();

    public int getWidth() {
        return (usageCount != 0 || this.image != null) ? this.image.getWidth() : 0;
    }

    public void scale(int w, int h, int mode) {
        // mode is passed to getScaledInstance as its hints. The result is used directly only when
        // usageCount is 0 and it is already a BufferedImage, and otherwise it is drawn into a new
        // one.
        Image img = this.image.getScaledInstance(w, h, mode);

        if (usageCount == 0 && img instanceof BufferedImage) {

            this.image = (BufferedImage) img;
        } else {
            this.image = ImageLoader.toBufferedImage(img, null);
        }
    }

    /**
     * Subclasses serialize the held image to out.
     */
    public abstract void write(OutputStream out) throws IOException;

    static {
        String[] values = new String[2];
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ '?'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '-'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ '='));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ '\017'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ 'I'));
                        break;
                }

            }
            String builder = new String(chars);
            values[0] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ '?'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '-'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ '='));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ '\017'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ 'I'));
                        break;
                }

            }
            String builder = new String(chars);
            values[1] = builder.intern();
        }
        strings = values;
    }
}
