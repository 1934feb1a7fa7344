/*
 * Turns image files or AWT Image objects into AbstractImage instances and chooses between
 * ImageJPEG and ImageGeneric from the file extension. loadImage(File) first tries a reader found
 * by reflection. It then falls back to the JPEG codec decoder and to ImageIcon loading, in an
 * order that depends on the extension, and throws IOException when nothing yields pixels.
 * renderTransformed draws any Image onto a new BufferedImage, optionally through an affine
 * transform, and AbstractImage uses it for flipping and scaling. Reflected class and method names,
 * extensions and error messages all come from a string table built in the static initializer, and
 * several branches depend on AbstractImage.state.
 */
package com.bravavex.jpdf.graphic;

import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.objects.PdfConfig;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

/**
 * Pomocnicza klasa wybierające sposób przekształcenia
 * obiektu graficznego w rodzaj obiektu reprezentujący zawartość
 * dla pliku PDF.
 */
public final class ImageConvertor {
    /**
     * One shared instance is enough because the converter has no instance fields.
     */
    private static final ImageConvertor instance = new ImageConvertor();

    public static ImageConvertor getInstance() {
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the converter.
     */
    private ImageConvertor() {
        super();
    }

    /**
     * Returns the first loader result that yields a BufferedImage and wraps it according to the
     * extension and the branch that produced it; IOException is thrown if the file is missing
     * (with state zero) or if every loader fails.
     */
    public AbstractImage loadImage(File file) throws IOException {
        // Read once so that the whole load works with one value, even though renderTransformed may
        // raise the shared flag while loading.
        int state = AbstractImage.state;

        //Do not load if file does not exist
        if (state == 0 && ((file == null) || !file.exists())) {
            // A null file is concatenated as the text null in the message.
            throw new IOException(decodedStrings[8] + file);
        }

        //Get the file extension; while state is set, the existence flag stands in for the dot position
        int dotIndex = state == 0 ? file.getName().lastIndexOf('.') : (file.exists() ? 1 : 0);
        // Without a dot, lastIndexOf gives -1 and substring(0) returns the whole name; for
        // example, photo.JPG gives JPG and README gives README.
        String extension = file.getName().substring(dotIndex + 1);

        //first try the reader looked up by name
        BufferedImage img = readViaReflection(file);

        // The fallbacks run only when reflection gave nothing, and the branch order decides both
        // which decoder runs and which wrapper class is returned.
        if (state == 0 && img == null) {
            //fall back to the other loaders
            if (decodedStrings[7].equalsIgnoreCase(extension)) {
                img = loadWithImageIcon(file);
                if (img != null) {
                    return new ImageGeneric(img);
                }
                img = readJpeg(file);
            } else if (isJpegExtension(extension)) {
                // For JPEG extensions a decoder result is returned as ImageJPEG immediately.
                img = readJpeg(file);
                if (img != null) {
                    return new ImageJPEG(img);
                }
                img = readJpeg(file);
            } else {
                // Any other extension tries the JPEG decoder, and a success is wrapped as
                // ImageJPEG whatever the extension.
                img = readJpeg(file);
            }
            if (img != null) {
                return new ImageJPEG(img);
            }
            // Last resort inside the fallbacks; this result is wrapped below according to the
            // extension.
            img = loadWithImageIcon(file);
        }

        // Reached with a result from the reflected reader or from the ImageIcon fallback, and the
        // extension again decides the wrapper.
        if (img != null) {
            if (isJpegExtension(extension)) {
                return new ImageJPEG(img);
            } else {
                final ImageGeneric imageGeneric = new ImageGeneric(img);
                if (state != 0) {
                    PdfConfig.counter += 1;
                }
                return imageGeneric;
            }
        }
        throw new IOException(decodedStrings[9]);
    }

    /**
     * Compares case-insensitively against table entry 1 and, with state zero, also against entry
     * 0.
     */
    private boolean isJpegExtension(String extension) {
        boolean matches = decodedStrings[1].equalsIgnoreCase(extension);
        if (AbstractImage.state == 0 && !matches) {
            matches = decodedStrings[0].equalsIgnoreCase(extension);
        }
        return matches;
    }

    /**
     * Resolves the name the way File does, relative to the working directory, and delegates.
     */
    public AbstractImage loadImage(String fileName) throws IOException {
        return loadImage(new File(fileName));
    }

    /**
     * Reads no files: a BufferedImage is wrapped directly, and any other Image is first rendered
     * untransformed into a new BufferedImage.
     */
    public AbstractImage loadImage(Image img) {
        if (img instanceof BufferedImage) {
            return new ImageGeneric((BufferedImage) img);
        }
        return new ImageGeneric(renderTransformed(img, null));
    }

    /**
     * Load image through a reader class looked up by name; null if it cannot be read.
     */
    private BufferedImage readViaReflection(File file) throws IOException {
        // Looks up a reader class, an open method and a decode method by their names in the string
        // table and invokes both statically. Any Exception, including a missing class or method,
        // becomes null so that the caller can fall back.
        try {
            Class loaderClass = Class.forName(decodedStrings[3]);
            // The open method's parameter type is resolved once and kept in cachedClass for later
            // calls.
            Class sourceType = cachedClass;
            if (AbstractImage.state == 0) {
                if (sourceType == null) {
                    sourceType = loadClass(decodedStrings[5]);
                    cachedClass = sourceType;
                }
            }
            Method openMethod = loaderClass.getMethod(decodedStrings[6],
                    sourceType);
            // The File is the single argument, and a null result means the reader did not accept
            // the file.
            Object source = openMethod.invoke(null, file);
            if (source == null) {
                return null; // cannot read
            }
            Class decodeParamType = Class.forName(decodedStrings[2]);
            Method decodeMethod = loaderClass.getMethod(decodedStrings[4], decodeParamType);
            // A result that is not a BufferedImage throws ClassCastException, which the catch
            // below also turns into null.
            BufferedImage extracted_res =
                    (BufferedImage) decodeMethod.invoke(null, source);

            return extracted_res;
        } catch (Exception e) {
            return null; // cannot read
        }
    }

    /**
     * Any failure, including non-JPEG data, is reported as null so that loadImage can move on to
     * the next loader.
     */
    private BufferedImage readJpeg(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            JPEGImageDecoder decoder =
                    JPEGCodec.createJPEGDecoder(in);

            final BufferedImage result = decoder.decodeAsBufferedImage();

            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            // Runs on every path out of the try, so the stream is closed even when the decoder
            // throws.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Draws the source at its own size onto a new image from GuiUtils.createScreenImage; with
     * state zero a null transform becomes the identity.
     */
    static BufferedImage renderTransformed(Image img, AffineTransform at) {
        int state = AbstractImage.state;
        if (state == 0) {
            if (at == null) {
                at = new AffineTransform();
            }
        }
        // With a null observer these return -1 while the size is not yet known, so the source
        // should already be fully loaded.
        int width = img.getWidth(null);
        int height = img.getHeight(null);

        BufferedImage newImg = GuiUtils.createScreenImage(width, height);
        Graphics2D g2d = newImg.createGraphics();
        g2d.drawImage(img, at, null);
        g2d.dispose();

        // While PdfConfig.counter is non-zero, each call raises the shared AbstractImage.state by
        // one, based on the value read at entry, and that changes later behaviour of every image.
        if (PdfConfig.counter != 0) {
            AbstractImage.state = state + 1;
        }
        return newImg;
    }

    private BufferedImage loadWithImageIcon(File file) {
        // ImageIcon waits for the load to finish before returning, so the image size is known by
        // the time it is rendered.
        final ImageIcon imageIcon = new ImageIcon(file.getAbsolutePath());
        return renderTransformed(imageIcon.getImage(), null);
    }

    /**
     * Parameter type for the reflected open method; it is static, so every caller shares one
     * cached value.
     */
    static Class cachedClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError with the original message, and because
     * this is an Error it passes through the Exception catch in readViaReflection and out of
     * loadImage.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            final NoClassDefFoundError error = new NoClassDefFoundError(e.getMessage());
            throw error;
        }
    }

    /**
     * Indexes 0, 1 and 7 hold extensions, 2 to 6 hold reflected class and method names, and 8 and
     * 9 hold IOException messages.
     */
    private static final String[] decodedStrings;

    static {
        // Each entry is built by XORing its characters with a key that repeats every five
        // positions.
        String[] decoded = new String[10];
        char[] chars0 = "".toCharArray();
        for (int idx = 0; idx < chars0.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars0[idx] = (char) (chars0[idx] ^ key);
        }
        decoded[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        for (int idx = 0; idx < chars1.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars1[idx] = (char) (chars1[idx] ^ key);
        }
        decoded[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        for (int idx = 0; idx < chars2.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars2[idx] = (char) (chars2[idx] ^ key);
        }
        decoded[2] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        for (int idx = 0; idx < chars3.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars3[idx] = (char) (chars3[idx] ^ key);
        }
        decoded[3] = new String(chars3).intern();
        char[] chars4 = "".toCharArray();
        for (int idx = 0; idx < chars4.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars4[idx] = (char) (chars4[idx] ^ key);
        }
        decoded[4] = new String(chars4).intern();
        char[] chars5 = "".toCharArray();
        for (int idx = 0; idx < chars5.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars5[idx] = (char) (chars5[idx] ^ key);
        }
        decoded[5] = new String(chars5).intern();
        char[] chars6 = "".toCharArray();
        for (int idx = 0; idx < chars6.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars6[idx] = (char) (chars6[idx] ^ key);
        }
        decoded[6] = new String(chars6).intern();
        char[] chars7 = "".toCharArray();
        for (int idx = 0; idx < chars7.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars7[idx] = (char) (chars7[idx] ^ key);
        }
        decoded[7] = new String(chars7).intern();
        char[] chars8 = "".toCharArray();
        for (int idx = 0; idx < chars8.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars8[idx] = (char) (chars8[idx] ^ key);
        }
        decoded[8] = new String(chars8).intern();
        char[] chars9 = "".toCharArray();
        for (int idx = 0; idx < chars9.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0: key = 55; break;
                case 1: key = 48; break;
                case 2: key = 13; break;
                case 3: key = 91; break;
                default: key = 14; break;
            }
            chars9[idx] = (char) (chars9[idx] ^ key);
        }
        decoded[9] = new String(chars9).intern();
        decodedStrings = decoded;
    }
}
