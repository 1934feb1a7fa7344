/*
 * Defines the base image type that wraps a BufferedImage held in the inherited image field and
 * offers flipping, scaling, pixel-format conversion and writing to a stream. Subclasses report a
 * type code through getType and encode pixels in writeToStream, and convertTo picks the subclass
 * that matches a requested code. The static state field is shared by every instance and is also
 * read and raised by ImageConvertor. It changes how convertTo, flip, scale, flush,
 * getImageTransformed and the size getters behave, so their results depend on its value at the
 * time of each call. Error messages come from a string table built once in the static initializer.
 */
package com.bravavex.jpdf.graphic;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.RasterImage;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractImage extends RasterImage {
    /**
     * Flip modes accepted by flip; FLIP_XY mirrors both axes in one transform.
     */
    public static final int FLIP_NONE = 0;

    public static final int FLIP_X = 1;

    public static final int FLIP_Y = 2;

    public static final int FLIP_XY = 3;

    /**
     * Type codes returned by getType and accepted by convertTo.
     */
    public static final int TYPE_JPEG = 0;

    public static final int TYPE_GENERIC = 1;

    /**
     * Passed straight to Image.getScaledInstance, where these values equal the AWT hints
     * SCALE_FAST (2), SCALE_SMOOTH (4) and SCALE_AREA_AVERAGING (16).
     */
    public static final int SCALE_MODEL_FAST = 2;
    public static final int SCALE_MODEL_SMOOTH = 4;
    public static final int SCALE_MODEL_AVERAGE = 16;

    /**
     * Returns this object unchanged when state is non-zero or the type already matches, so
     * convertTo(TYPE_GENERIC) on an ImageGeneric gives back the same instance and not a copy;
     * otherwise a new ImageJPEG or ImageGeneric is built from this image, and an unknown code
     * raises PdfException.
     */
    public AbstractImage convertTo(int tgtType) throws PdfException {
        AbstractImage img = this;
        if (state != 0) {
            return img;
        }
        if (img.getType() == tgtType) {
            return img;
        }
        switch (tgtType) {
            case TYPE_JPEG:
                return new ImageJPEG(this);
            case TYPE_GENERIC:
                return new ImageGeneric(this);
        }
        throw new PdfException(decodedStrings[1]);

    }

    /**
     * Builds an affine transform that mirrors the image inside its own bounds and replaces the
     * image field with the re-rendered result; FLIP_NONE does nothing.
     */
    public void flip(int flipMode) throws PdfException {

        if (flipMode != FLIP_NONE) {
            AffineTransform at = null;
            // while state is set, only FLIP_X is accepted and it flips both axes
            int bothAxesMode = FLIP_XY;
            if (state == 0) {
                // Negating x maps column x to width - x, so the translation by getWidth keeps
                // pixels in view; for example, width 100 sends x=10 to 90.
                if (flipMode == FLIP_X)
                    at = new AffineTransform(-1.0, 0.0, 0.0, 1.0, getWidth(), 0.0);
            } else {
                bothAxesMode = FLIP_X;
            }
            if (state == 0) {
                if (flipMode == FLIP_Y)
                    at = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, getHeight());
            }
            // Negates both axes and translates by width and height, which is a 180-degree turn
            // about the centre.
            if (flipMode == bothAxesMode)
                at = new AffineTransform(-1.0, 0.0, 0.0, -1.0, getWidth(), getHeight());

            // Any mode not matched above, including an unknown code, leaves the transform null and
            // ends in PdfException.
            if (at == null) {
                throw new PdfException(decodedStrings[0]);
            }

            // The result is a new image from renderTransformed, so references to the old image
            // object still see unflipped pixels.
            image = ImageConvertor.renderTransformed(image, at);
        }
    }

    /**
     * With state zero, an absent image makes this a no-op instead of a NullPointerException.
     */
    public void flush() {
        if ((state == 0) && (image == null)) {
            return;
        }
        image.flush();
    }

    public abstract int getType();

    public int getHeight() {
        // Reports 0 rather than failing when state is zero and no image is held yet.
        if (state == 0 && (image == null)) return 0;
        return image.getHeight();
    }

    public Image getImage() {
        return image;
    }

    /**
     * Uses the current pixel type, so with state zero this returns the held image object itself.
     */
    public BufferedImage getImageTransformed() {
        return getImageTransformed(image.getType());
    }

    public int getWidth() {
        if (state == 0 && (image == null)) return 0;
        return image.getWidth();
    }

    public void ensureHasAlphaChannel() {
        // Afterwards the held pixels carry an alpha channel; with state zero an image already of
        // TYPE_INT_ARGB is kept as the same object.
        image = getImageTransformed(BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Obraz jako BufferedImage.
     */
    public BufferedImage getImageTransformed(int tgtType) {
        // Returns the held image when its type already matches; otherwise the pixels are copied by
        // drawing onto a new image of the requested type, and the drawing performs the format
        // conversion.
        if (state == 0 && (image.getType() == tgtType))
            return image;

        BufferedImage newImg = state == 0 ? new BufferedImage(image.getWidth(), image.getHeight(), tgtType) : image;
        Graphics g = newImg.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return newImg;
    }

    /**
     * Skalowanie obrazu.
     */
    public void scale(int width, int height, int scaleModel) {
        // A negative width or height makes getScaledInstance keep the aspect ratio from the other
        // dimension; the result may be a plain Image, which is rendered into a BufferedImage when
        // needed.
        Image scaledImage = image.getScaledInstance(width, height, scaleModel);
        if (state == 0) {
            // With state zero, a BufferedImage result is kept as is and any other result is
            // converted by renderTransformed.
            if (scaledImage instanceof BufferedImage) {
                image = (BufferedImage) scaledImage;
            } else {
                image = ImageConvertor.renderTransformed(scaledImage, null);
                return;
            }
        }

        if (state == 0) {
            return;
        }
        image = ImageConvertor.renderTransformed(scaledImage, null);
    }

    /**
     * ImageGeneric implements this as packed RGB bytes written row by row.
     */
    public abstract void writeToStream(OutputStream stream) throws IOException;

    /** Part 002 name of {@link #getType()}. */
    public int getKind() {
        return getType();
    }

    /** Part 002 name of {@link #writeToStream(OutputStream)}. */
    public void write(OutputStream stream) throws IOException {
        writeToStream(stream);
    }

    /**
     * Shared by all images and raised by ImageConvertor.renderTransformed while PdfConfig.counter
     * is non-zero; the branches here only test whether it is zero.
     */
    public static int state;
    /**
     * Messages for the PdfExceptions thrown by flip (index 0) and convertTo (index 1).
     */
    private static final String[] decodedStrings;

    static {
        // Each entry is built by XORing its characters with a key that repeats every five
        // positions.
        String[] decoded = new String[2];
        char[] chars0 = "".toCharArray();
        for (int idx = 0; idx < chars0.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 15; break;
                case 1: key = 81; break;
                case 2: key = 123; break;
                case 3: key = 90; break;
                default: key = 92; break;
            }
            chars0[idx] = (char) (chars0[idx] ^ key);
        }
        decoded[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        for (int idx = 0; idx < chars1.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 15; break;
                case 1: key = 81; break;
                case 2: key = 123; break;
                case 3: key = 90; break;
                default: key = 92; break;
            }
            chars1[idx] = (char) (chars1[idx] ^ key);
        }
        decoded[1] = new String(chars1).intern();
        decodedStrings = decoded;
    }
}
