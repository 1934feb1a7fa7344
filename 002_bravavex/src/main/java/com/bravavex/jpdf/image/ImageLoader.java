/*
 * Singleton that turns a File, a path or an AWT Image into a RasterImage, choosing between
 * DirectImage and RgbRawEncoder. load first tries a reader that it finds by reflection. If that
 * yields nothing, it falls back to an ImageIcon reader and a JPEG codec reader, picked by file
 * extension. Class names, method names, messages and extension strings are all looked up by index
 * in a table built by the static initializer. Several branches read the shared
 * RasterImage.usageCount and Constants.counter, and the shared counter is also incremented here,
 * so earlier calls can change the path later calls take.
 */
package com.bravavex.jpdf.image;

import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.ui.DialogUtils;
import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

public final class ImageLoader {

    /**
     * Ten entries filled by the static initializer. Indices 1 and 2 are exception messages, 3, 5
     * and 6 are class names, 4 and 7 are method names, and 0, 8 and 9 are compared against
     * extensions.
     */
    private static final String[] strings;
    /**
     * Assigned at the end of the static initializer, after strings is filled.
     */
    private static final ImageLoader INSTANCE;
    /**
     * Cached parameter class for the reflective reader. readReflectively resolves it on first use
     * when usageCount is 0 and reuses it afterwards.
     */
    static Class parameterClass;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Draws the image into a new BufferedImage using the given transform.
     * A null transform draws the image untransformed.
     */

    static BufferedImage toBufferedImage(Image image, AffineTransform transform) {
        // When usageCount is 0, a null transform is replaced by an identity AffineTransform before
        // drawing.
        int count = RasterImage.usageCount;
        AffineTransform t = transform;
        if (count == 0 && t == null) {
            t = new AffineTransform();
        }

        // The output keeps the source's own width and height, so a transform must map the image
        // back into that box. RasterImage.flip translates by width or height for this reason.
        BufferedImage bimage = DialogUtils.createImage(image.getWidth(null),
                image.getHeight(null));

        Graphics2D g = bimage.createGraphics();
        g.drawImage(image, t, null);
        // Releases the graphics context once drawing is finished.
        g.dispose();

        // A non-zero Constants.counter increments the shared usageCount, which changes the
        // branches taken by later loads and by RasterImage methods. The new value is based on the
        // count read at entry.
        if (Constants.counter != 0) RasterImage.usageCount = count + 1;
        return bimage;

    }

    private ImageLoader() {
    }

    /**
     * Compares case-insensitively against strings[9], and also against strings[8] when usageCount
     * is 0. A null format gives false, because equalsIgnoreCase returns false for null.
     */
    private boolean isNativeFormat(String format) {
        boolean ret = (strings[9]).equalsIgnoreCase(format);
        if (RasterImage.usageCount == 0) {
            ret = ret || (strings[8]).equalsIgnoreCase(format);
        }
        return ret;
    }

    public RasterImage load(File imageFile) throws IOException {
        // The count is read once, so the whole load follows one set of branches even if usageCount
        // changes partway through.
        int count = RasterImage.usageCount;
        // When usageCount is 0, a null file is reported as an IOException built from strings[1]
        // plus the file, before anything dereferences it.
        if (count == 0 && imageFile == null) {
            throw new IOException(strings[1] + imageFile);
        }

        // dotIndex first holds 1 if the file exists and 0 if not. When usageCount is 0, that flag
        // gates the existence check and is then replaced by the position of the last dot.
        int dotIndex = imageFile.exists() ? 1 : 0;
        if (count == 0) {
            if (dotIndex == 0) {
                throw new IOException(strings[1] + imageFile);
            }

            // Determine the filetype by the extension (string following the last
            // .)

            dotIndex = imageFile.getName()
                    .lastIndexOf('.');
        }

        // With no dot, lastIndexOf returns -1, so substring(0) makes the whole name the extension.
        // For "scan.tiff" the dot is at 4, so ext is "tiff".
        String ext = imageFile.getName()
                .substring(dotIndex + 1);

        // The reflective reader is tried first for every file. It returns null instead of throwing
        // on any exception.
        BufferedImage bimage = readReflectively(imageFile);

        // Fallbacks run only when usageCount is 0 and the reflective reader produced nothing.
        if (count == 0 && bimage == null) {
            // Fall back to the other readers, depending on the extension
            BufferedImage fallback;

            // An extension matching strings[0] tries the ImageIcon route first and wraps a result
            // in RgbRawEncoder. If that gives null, the JPEG codec is tried next.
            if ((strings[0]).equalsIgnoreCase(ext)) {

                fallback = readWithToolkit(imageFile);

                if (fallback != null)
                    return new RgbRawEncoder(fallback);

                fallback = readWithJpegCodec(imageFile);

            } else if (isNativeFormat(ext)) {

                // Native formats try the JPEG codec and wrap a result in DirectImage. The second
                // codec call runs only after the first one returned null.
                fallback = readWithJpegCodec(imageFile);

                if (fallback != null)
                    return new DirectImage(fallback);

                fallback = readWithJpegCodec(imageFile);

            } else {

                fallback = readWithJpegCodec(imageFile);

            }

            // Any image found on the codec path is returned as a DirectImage, whichever branch
            // produced it.
            if (fallback != null)
                return new DirectImage(fallback);

            // Last resort: the ImageIcon route. Its result goes through the same native-format
            // check below as a reflectively read image.
            bimage = readWithToolkit(imageFile);
        }

        if (bimage != null) {

            // Native extensions become a DirectImage, and every other extension becomes an
            // RgbRawEncoder.
            if (isNativeFormat(ext)) {
                return new DirectImage(bimage);
            }

            RasterImage image = new RgbRawEncoder(bimage);
            // When usageCount is non-zero, each RgbRawEncoder returned here increments
            // Constants.counter.
            if (count != 0) {
                Constants.counter++;
            }
            return image;
        }
        // Reached when no reader produced an image.
        throw new IOException(strings[2]);
    }

    /**
     * A BufferedImage is wrapped as it is. Any other Image is first drawn into a new BufferedImage
     * with no transform. Both branches return an RgbRawEncoder, whatever the source format.
     */
    public RasterImage wrap(Image img) {
        if (img instanceof BufferedImage) {
            return new RgbRawEncoder((BufferedImage) img);
        } else {
            return new RgbRawEncoder(toBufferedImage(img, null));
        }
    }

    public RasterImage loadPath(String path) throws IOException {
        // The String becomes a File with no checks here, so all validation and format selection
        // happen in load.
        File f = new File(path);

        return load(f);
    }

    private BufferedImage readWithToolkit(File file) {
        // ImageIcon waits for the image to finish loading, so toBufferedImage gets a known width
        // and height from getImage.
        ImageIcon fileIcon = new ImageIcon(file.getAbsolutePath());

        return toBufferedImage(fileIcon.getImage(), null);
    }

    /**
     * Any exception while opening or decoding returns null so that load can try another reader.
     * The finally block closes the stream whether decoding succeeded or not.
     */
    private BufferedImage readWithJpegCodec(File fileName) {
        FileInputStream infile = null;
        try {
            infile = new FileInputStream(fileName);
            return JPEGCodec.createJPEGDecoder(infile).decodeAsBufferedImage();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(infile);
        }
    }

    /**
     * Finds the class named by strings[6] and calls its static method strings[4] with the file. A
     * non-null result is then passed to static method strings[7], which takes a strings[5]-typed
     * argument, and its return value is cast to BufferedImage. Any Exception along the way, such
     * as a missing class or method, gives null.
     */
    private BufferedImage readReflectively(File file) throws IOException {

        // Looks up the reader class and its methods by name at run time

        try {

            Class iofClass = Class.forName((strings[6]));
            // parameterClass is resolved once through classForName and then reused. When
            // usageCount is non-zero, the field is left as it is.
            parameterClass = (RasterImage.usageCount == 0)
                    ? (parameterClass == null ? (parameterClass = classForName((strings[3]))) : parameterClass)
                    : parameterClass;
            Method m = iofClass.getMethod((strings[4]), new Class[]{parameterClass});
            // invoke with a null target calls the method statically.
            Object img = m.invoke(null, new Object[]{file});

            // A null result skips the second call and lets load move on to its fallbacks.
            if (img == null)
                return null;
            Class[] argc = new Class[]{parameterClass};
            // The array is built with parameterClass and then overwritten with the strings[5]
            // class, so the second lookup uses that type.
            argc[0] = Class.forName((strings[5]));
            m = iofClass.getMethod((strings[7]), argc);

            return (BufferedImage) m.invoke(null, new Object[]{img});
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, so the
     * catch(Exception) in readReflectively does not swallow it, and it propagates out of load.
     */
    static Class classForName(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Each of the ten entries is built the same way. Its literal is XORed character by
        // character with a key chosen by i % 5, turned back into a String and interned into its
        // slot.
        String[] values = new String[10];
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                // The key repeats every five characters: positions 0, 5, 10 share one key
                // character, positions 1, 6, 11 the next, and so on.
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            // intern makes the stored entry the canonical instance for its value.
            values[0] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[1] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[2] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[3] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[4] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[5] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[6] = builder.intern();
        }
        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[7] = builder.intern();
        }

        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[8] = builder.intern();
        }

        {
            char[] chars = "".toCharArray();
            for (int i = 0,
                         length = chars.length; length > i; i++) {
                switch (i % 5) {
                    case 0:
                        chars[i] = ((char) (chars[i] ^ 'o'));
                        break;
                    case 1:
                        chars[i] = ((char) (chars[i] ^ '\004'));
                        break;
                    case 2:
                        chars[i] = ((char) (chars[i] ^ 'Y'));
                        break;
                    case 3:
                        chars[i] = ((char) (chars[i] ^ 'g'));
                        break;
                    case 4:
                        chars[i] = ((char) (chars[i] ^ '\032'));
                        break;
                }

            }
            String builder = new String(chars);
            values[9] = builder.intern();
        }

        // strings is published before INSTANCE is created, so the table is complete before any
        // instance method can run.
        strings = values;
        INSTANCE = new ImageLoader();
    }
}
