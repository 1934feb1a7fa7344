/*
 * Represents a PDF image XObject stream: it turns the stream's samples into a Java image and
 * writes a Java image back into the stream and its dictionary entries. Reading goes through
 * createImage, which uses the cached image if there is one. Otherwise it tries a JPEG decode for
 * DCT-encoded data, falls back to decoding raw samples through the color space and decode ranges,
 * then applies any /Mask or /SMask and caches the result. Writing goes through writeImage, which
 * resets the stream entries, picks Flate or DCT compression from the mask state and the document
 * preferences, writes the image data and caches the written image.
 */
package com.bravavex.jpdf.image.mask;

import com.bravavex.jpdf.objects.stream.PdfStreamDecoder;
import com.bravavex.buffer.FormatException;
import com.bravavex.buffer.JpegFile;
import com.bravavex.io.BufferInputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.creator.ColorSearchPreferences;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.filter.BitReaderStream;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.ImageConvertor;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.colorspace.CalGrayColorSpace;
import com.bravavex.jpdf.colorspace.CalRgbColorSpace;
import com.bravavex.jpdf.colorspace.CmykIccColorSpace;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.GrayColorSpace;
import com.bravavex.jpdf.colorspace.IccBasedColorSpace;
import com.bravavex.jpdf.colorspace.IndexedColorSpace;
import com.bravavex.jpdf.colorspace.LabColorSpace;
import com.bravavex.jpdf.colorspace.NoneColorSpace;
import com.bravavex.jpdf.colorspace.RgbColorSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Color;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PdfCanvas extends PdfStreamDecoder {

    /**
     * Text fragments looked up by index for console output, error events and exception messages;
     * the static block fills every slot before any method can read it.
     */
    private static final String[] decodedStrings = new String[11];

    private static final ColorSpace grayColorSpace;
    private static final ColorSpace rgbColorSpace;

    /**
     * Opaque 8-bit-per-channel sRGB model with byte samples; decodeJpeg uses it to allocate the
     * target raster when converting four-or-more-component JPEG data to RGB.
     */
    private static final ComponentColorModel rgbColorModel;
    /**
     * Channel masks for the packed int pixels built by createRgbImage, in red, green, blue order
     * to match the DirectColorModel made from the three single masks below.
     */
    private static final int[] rgbMasks = new int[]{0xff0000, 0xff00, 0xff};
    private static final int redMask = 0xff0000;
    private static final int greenMask = 0xff00;
    private static final int blueMask = 0xff;

    static {

        char[] __obfstr = "".toCharArray();
        int __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[0] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[1] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[2] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[3] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[4] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[5] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[6] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[7] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[8] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[9] = new String(__obfstr).intern();
        __obfstr = "".toCharArray();
        __obflen = __obfstr.length;
        for (int __obfi = 0; __obfi < __obflen;__obfi++) __obfstr[__obfi] ^= (char)((__obfi % 5) == 0 ? 0x66 : (__obfi % 5) == 1 ? 0x5F : (__obfi % 5) == 2 ? 0x22 : (__obfi % 5) == 3 ? 0x15 : 0x5F);
        decodedStrings[10] = new String(__obfstr).intern();

        // Shared AWT color spaces: gray is returned for one-component image spaces, and sRGB is
        // the conversion target for JPEG data and the base of rgbColorModel.
        grayColorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        rgbColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        rgbColorModel = new ComponentColorModel(rgbColorSpace, new int[]{8, 8, 8}, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
    }

    public PdfCanvas() {
    }

    public PdfCanvas(PdfDictionary aDictionary, ByteArrayBuilder aStreamBuffer) {
        super(aDictionary, aStreamBuffer);
    }

    public PdfCanvas(PdfCanvas aOther) {
        super(aOther);
    }

    /**
     * Recognises image objects by their type code, which is the same value getTypeCode returns, so
     * every PdfCanvas passes this test; applyMaskColor uses it to detect a soft-mask image.
     */
    public static final boolean matchesSubtype(PdfObject aObject) {

        int type = aObject.getTypeCode();
        return type == 34049;
    }

    /** Same as {@link #matchesSubtype(PdfObject)}. */
    public static final boolean isCompatible(PdfObject aObject) {
        return matchesSubtype(aObject);
    }

    /** Same as {@link #matchesSubtype(PdfObject)} (document.ObjectIndex). */
    public static final boolean isCanvas(PdfObject aObject) {
        return matchesSubtype(aObject);
    }

    /** Same as {@link #setSoftMask(PdfCanvas, boolean)} (document.FormFields). */
    public void addCanvas(PdfCanvas imageObject, boolean alphaCorrected) throws PdfException, IOException {
        setSoftMask(imageObject, alphaCorrected);
    }

    /**
     * Appends an entry holding the given image and a printing-default flag to the /Alternates
     * array, creating the array on first use.
     */
    public void setSoftMask(PdfCanvas imageObject, boolean alphaCorrected) throws PdfException, IOException {

        PdfArray masks;

        if (!hasKey(PdfNames.ALTERNATES)) {
            masks = new PdfArray();
            put(PdfNames.ALTERNATES, masks);
        }

        // Read back from the dictionary so that both a newly created array and an existing one are
        // handled by the same code below.
        masks = (PdfArray) get(PdfNames.ALTERNATES);

        if (alphaCorrected) {

            // Only the new entry keeps the flag set
            for (int i = 0; i < masks.size(); i++) {

                PdfDictionary mask = (PdfDictionary) masks.getItem(i);
                mask.put(PdfNames.DEFAULT_FOR_PRINTING, new PdfBoolean(false));
            }
        }

        PdfDictionary dict = new PdfDictionary2();

        masks.add(dict);
        dict.put(PdfNames.IMAGE, imageObject);
        dict.put(PdfNames.DEFAULT_FOR_PRINTING, new PdfBoolean(alphaCorrected));
    }

    /**
     * The copy goes through the copy constructor, so it is a PdfCanvas and still matches
     * matchesSubtype.
     */
    public PdfObject copy() {

        return new PdfCanvas(this);
    }

    /**
     * Any two PdfCanvas instances compare equal when their hash codes are equal; hashCode is not
     * defined in this class, so it comes from the superclass.
     */
    public boolean equals(Object aObject) {

        boolean retVal = (aObject instanceof PdfCanvas);
        if (!retVal) {

            return false;
        }

        retVal = (hashCode() == aObject.hashCode());

        return retVal;
    }

    /**
     * When /ColorSpace is absent the image is treated as DeviceGray, so a one-component decode
     * follows unless the dictionary says otherwise.
     */
    public ColorSpace2 getColorSpace2() throws PdfException, IOException {
        PdfObject colorSpace = get(PdfNames.COLOR_SPACE);

        if (colorSpace == null) {
            return ColorSpaceFactory.getInstance().fromName(getDocument(), PdfNames.DEVICE_GRAY);
        } else {
            return ColorSpaceFactory.getInstance().fromName(getDocument(), colorSpace);
        }
    }

    /**
     * Converts four samples per pixel, read as Y, Cb, Cr and K, into packed 3-byte RGB. Each color
     * uses the usual YCbCr-to-RGB coefficients with K subtracted from Y. For example Y=200,
     * Cb=128, Cr=128, K=0 gives red=green=blue=200.
     */
    private BufferedImage convertYccToImage(DataBuffer aDataBuffer, int width, int height) {
        byte[] bytes = new byte[width * height * 3];

        int red = 0;
        int green = 0;
        int blue = 0;

        int length = width * height * 4;

        // Sample values from the buffer are never negative, so these start values make the first
        // pixel always compute its color.
        double lastY = -1;
        double lastCb = -1.12;
        double lastCr = -1.12;
        double lastK = -1.21;

        int byteIndex = 0;
        for (int index = 0; index < length; index += 4) {

            double y = aDataBuffer.getElemDouble(index);
            double cb = aDataBuffer.getElemDouble(index + 1);
            double cr = aDataBuffer.getElemDouble(index + 2);
            double k = aDataBuffer.getElemDouble(index + 3);

            // A repeated input pixel reuses the previous color
            if (lastY != y || lastCb != cb || lastCr != cr || lastK != k) {

                red = clampToByte(y - k + 1.402 * (cr - 128.0));
                green = clampToByte(y - k - 0.34414 * (cb - 128.0) -
                    0.71414 * (cr - 128.0));
                blue = clampToByte(y - k + 1.772 * (cb - 128.0));

                // A Y of 255 with equal Cb and Cr is forced to white whatever K is: for example
                // Y=255, Cb=Cr=100, K=50 would otherwise give about 166, 221, 155.
                if (y == 255.0) {
                    if (cr == cb) {

                        red = 255;
                        green = 255;
                        blue = 255;
                    }
                }

                lastY = y;
                lastCb = cb;
                lastCr = cr;
                lastK = k;
            }

            bytes[byteIndex++] = (byte) red;
            bytes[byteIndex++] = (byte) green;
            bytes[byteIndex++] = (byte) blue;
        }

        // If building the image fails, the error is printed and whatever was assigned is returned,
        // possibly null, which createImage treats as "decode the raw samples instead".
        BufferedImage image = null;

        try {

            int[] bandOffsets = new int[]{0, 1, 2};
            DataBuffer dataBuffer = new DataBufferByte(bytes, bytes.length);

            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            // setData copies the interleaved byte raster (stride width*3, bands at offsets 0, 1,
            // 2) into the int RGB image's own storage.
            image.setData(Raster.createInterleavedRaster(dataBuffer, width, height, width * 3, 3, bandOffsets, null));

            return image;
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
            System.out.println(decodedStrings[4] + e + decodedStrings[5]);

            return image;
        }
    }

    /**
     * Truncates toward zero, then clamps to 0..255: -3.7 becomes -3 and then 0, 300.2 becomes 300
     * and then 255.
     */
    private static int clampToByte(double value) {

        int retVal = (int) value;

        if (retVal < 0) {
            retVal = 0;
        }

        if (retVal > 255) {

            retVal = 255;
        }

        return retVal;
    }

    /**
     * Chooses the JPEG decoding route from the value that readAdobeTransform returns. Values 1 and
     * 10 use the codec's own conversion, and 2 goes through the YCC-plus-K conversion above. Any
     * other value falls back to the component count of the resolved color space. Three or fewer
     * components return null, so the caller decodes the raw samples instead.
     */
    private BufferedImage decodeJpeg(InputStream aStream, ColorSpace aColorSpace) throws ImageFormatException, IOException {

        int colorTransform;

        try {

            colorTransform = JpegFile.readAdobeTransform(aStream);
        } catch (FormatException e) {

            // Rewrapped so that callers see a single JPEG exception type for header and codec
            // failures alike.
            throw new ImageFormatException(e.getMessage());
        }

        JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(aStream);

        int numComponents = colorTransform;

        switch (numComponents) {

            case 1:
            case 10:
                return decoder.decodeAsBufferedImage();
            case 2:

                Raster raster = decoder.decodeAsRaster();
                DataBuffer dataBuffer = raster.getDataBuffer();

                int w = decoder.getJPEGDecodeParam().getWidth();
                int h = decoder.getJPEGDecodeParam().getHeight();

                return convertYccToImage(dataBuffer, w, h);

            default:

                numComponents = aColorSpace.getNumComponents();
        }

        if (numComponents <= 3) {

            return null;
        }

        Raster raster = decoder.decodeAsRaster();
        int w = decoder.getJPEGDecodeParam().getWidth();
        int h = decoder.getJPEGDecodeParam().getHeight();

        WritableRaster out = rgbColorModel.createCompatibleWritableRaster(w, h);

        // Converts the raw raster from the image's own color space (for example the CMYK profile)
        // into the opaque sRGB raster; the result is then copied into a TYPE_INT_RGB image.
        ColorConvertOp convertOp = new ColorConvertOp(aColorSpace, rgbColorSpace, new RenderingHints(PdfGraphics.DEFAULT_RENDERING_HINTS));
        convertOp.filter(raster, out);

        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setData(out);

        return image;
    }

    /**
     * Maps the PDF color space to an AWT one for JPEG conversion. ICC-based spaces use their own
     * profile. Otherwise the choice goes by component count: 1 gives gray, 4 gives the CMYK
     * profile, and 3 or any other count gives RGB. Other counts also post an error event to the
     * document.
     */
    private ColorSpace resolveColorSpace() throws PdfException, IOException {
        ColorSpace2 cs2 = getColorSpace2();
        int csType = cs2.getTypeCode();

        if (csType == 131338) {

            return ((IccBasedColorSpace) cs2).getIccSpace();
        }

        int result = cs2.getNumComponents();

        switch (result) {

            case 1: // kDeviceGray
                return grayColorSpace;

            case 3: // kDeviceRgb, Java default
                break;

            case 4: // kDeviceCmyk
                return CmykIccColorSpace.getIccSpace();

            default:
                getDocument().postEvent(new ErrorEvent(decodedStrings[7], decodedStrings[8]));
        }

        return RgbColorSpace.getColorSpace();
    }

    /** Same as {@link #createImage(Color)}. */
    public AbstractImage getImage(Color aMaskColor) throws IOException, PdfException {
        return createImage(aMaskColor);
    }

    /**
     * The cached image wins over decoding, so the stream is decoded at most once per cache fill. A
     * JPEG result is used when decodeJpeg returns one; otherwise the raw samples are decoded. Any
     * /Mask or /SMask is then applied to the image before it is cached.
     */
    public AbstractImage createImage(Color aMaskColor) throws IOException, PdfException {

        AbstractImage image = getCachedImage();

        if (image == null) {

            AbstractImage imgObj = null;

            // JPEG image
            if (isDctEncoded()) {

                ByteArrayBuilder streamBuf = getData();
                InputStream jpegStream = new BufferInputStream(streamBuf);

                ColorSpace awtcs = resolveColorSpace();

                BufferedImage img = decodeJpeg(jpegStream, awtcs);
                jpegStream.close();

                if (img != null) {

                    imgObj = ImageConvertor.getInstance().loadImage(img);
                }
            }

            if (imgObj == null) {

                Image decoded = decodeToImage(aMaskColor);

                imgObj = ImageConvertor.getInstance().loadImage(decoded);
            }

            if (getMaskRef() != null) {

                // The mask step writes alpha values, so the image needs an alpha channel before it
                // is cast to BufferedImage and edited in place.
                imgObj.ensureHasAlphaChannel();
                applyMaskColor((BufferedImage) imgObj.getImage(), aMaskColor);
            }

            setCachedImage(imgObj);

            image = imgObj;
        }

        return image;
    }

    /**
     * /Mask is preferred, so when both entries exist /SMask is ignored by createImage and
     * applyMaskColor.
     */
    public PdfObject getMaskRef() throws PdfException, IOException {

        PdfObject retVal = get(PdfNames.MASK);

        if (retVal == null) {

            retVal = get(PdfNames.SMASK);
        }

        return retVal;
    }

    public final int getTypeCode() {

        return 34049;
    }

    /** Same as {@link #initDefaults()}: a new image XObject. */
    public void reset() throws PdfException, IOException {
        initDefaults();
    }

    /** The /Filter entry (see {@link #getLengthObject()}). */
    public PdfObject getFilter() throws PdfException, IOException {
        return getLengthObject();
    }

    /** Sets the /Filter entry (see {@link #setLength(PdfObject)}). */
    public void setFilter(PdfName filter) throws PdfException, IOException {
        setLength(filter);
    }

    /** Sets the /DecodeParms entry (see {@link #setFilter(PdfDictionary2)}). */
    public void setResources(PdfDictionary parms) throws PdfException, IOException {
        setFilter((PdfDictionary2) parms);
    }

    /**
     * Clears the stream state through the superclass and then marks the dictionary as an image
     * XObject with /Subtype /Image.
     */
    public void initDefaults() throws PdfException, IOException {

        super.reset();
        put(PdfNames.SUBTYPE, PdfNames.IMAGE);
    }

    /**
     * Stores the values as the /Mask array; applyMaskColor reads them as min/max pairs per
     * component, so {250,255, 0,10, 0,10} keys out pixels within those three ranges.
     */
    public void setColorKeyMask(int[] maskColors) throws PdfException, IOException {
        PdfArray pdfMaskArray = new PdfArray();

        for (int i = 0; i < maskColors.length; i++) {

            pdfMaskArray.add(new PdfNumber(maskColors[i]));
        }

        put(PdfNames.MASK, pdfMaskArray);
    }

    /**
     * Only a name or an array is stored as /ColorSpace; a ColorSpace2 object and any other value
     * are rejected, each with its own message.
     */
    public void setImageData(PdfObject aData) throws PdfException, IOException {

        if (PdfName.isName(aData)) {

            put(PdfNames.COLOR_SPACE, aData);
        } else if (PdfArray.isArray(aData)) {

            put(PdfNames.COLOR_SPACE, aData);
        } else if (aData instanceof ColorSpace2) {

            throw new PdfException(decodedStrings[10]);
        } else {

            throw new PdfException(decodedStrings[9]);
        }
    }

    /** Same as {@link #writeImage(AbstractImage)}. */
    public void setImage(AbstractImage aImage) throws IOException, PdfException {
        writeImage(aImage);
    }

    /** Same as {@link #writeImage(AbstractImage)} (document.FormFields). */
    public void setImageData(AbstractImage aImage) throws IOException, PdfException {
        writeImage(aImage);
    }

    /** Same as {@link #setColorKeyMask(int[])}. */
    public void setColorRange(int[] maskColors) throws PdfException, IOException {
        setColorKeyMask(maskColors);
    }

    /**
     * Rewrites the stream from an image. Decode, filter and decode-parameter entries are cleared,
     * and BitsPerComponent is set to 8. The color space is always DeviceRGB. Width and height are
     * overwritten unless they already exist and downsampling is on. The filter comes from the
     * branches below, and the written image becomes the cached one.
     */
    public void writeImage(AbstractImage aImage) throws IOException, PdfException {

        AbstractImage image;

        // Reset the stream related entries
        setDecode((PdfArray) null);
        setBitsPerComponent(8);
        setFilter((PdfName) null);
        setResources((PdfDictionary) null);

        // A stored size is kept when downsampling is enabled
        Preferences prefs = getDocument().getPreferences();

        if (!hasKey(PdfNames.WIDTH) || !prefs.isDownSampleImages()) {

            setWidth(new PdfNumber(aImage.getWidth()));
        }

        if (!hasKey(PdfNames.HEIGHT) || !prefs.isDownSampleImages()) {

            setHeight(new PdfNumber(aImage.getHeight()));
        }

        OutputStream stream;
        PdfArray filters = getFilters();

        // A fresh buffer replaces any earlier stream data before openOutputStream is called in
        // each branch.
        data = new ByteArrayBuilder();

        // A masked image, or a Flate compression preference, always gets FlateDecode and the image
        // from convertTo(1); a DCT preference gets DCTDecode and convertTo(0).
        if (getMaskRef() != null || filters.contains(PdfNames.FLATE_DECODE)) {

            put(PdfNames.COLOR_SPACE, PdfNames.DEVICE_RGB);
            setFilter(PdfNames.FLATE_DECODE);

            stream = openOutputStream();

            image = aImage.convertTo(1);
        } else if (filters.contains(PdfNames.DCT_DECODE)) {

            put(PdfNames.COLOR_SPACE, PdfNames.DEVICE_RGB);

            stream = openOutputStream();
            setFilter(PdfNames.DCT_DECODE);

            image = aImage.convertTo(0);
        } else {

            put(PdfNames.COLOR_SPACE, PdfNames.DEVICE_RGB);

            // With no compression preference, an image whose type is 0 is written with DCTDecode
            // and any other type with FlateDecode; the image is written as given.
            int type = aImage.getType();

            if (type == 0) {

                stream = openOutputStream();
                setFilter(PdfNames.DCT_DECODE);
            } else {

                setFilter(PdfNames.FLATE_DECODE);

                stream = openOutputStream();
            }

            image = aImage;
        }

        image.writeToStream(stream);

        // Flushing and closing the stream completes the encoded data before the image is cached.
        stream.flush();
        stream.close();

        setCachedImage(image);
    }

    /**
     * Turns the document's compression preference into a filter list: 18 gives DCTDecode, 19 gives
     * FlateDecode, 21 gives an empty list, and any other value throws.
     */
    public PdfArray getFilters() throws PdfException, IOException {

        Preferences prefs = getDocument().getPreferences();

        PdfArray filter = new PdfArray();

        switch (prefs.getColorAndGrayscaleImageCompression()) {

            case 18:

                filter.add(PdfNames.DCT_DECODE);
                break;

            case 19:

                filter.add(PdfNames.FLATE_DECODE);
                break;

            case 21:
                break;

            default:

                throw new PdfException(decodedStrings[6]);
        }

        return filter;
    }

    /**
     * Stored under /Mask, which getMaskRef prefers, so applyMaskColor takes the stencil-mask
     * branch for it.
     */
    public void setMask(ImageMaskObject aStencilMask) throws PdfException, IOException {

        put(PdfNames.MASK, aStencilMask);
    }

    /**
     * Edits im in place according to the mask kind: a stencil mask image, a color key array, or a
     * soft mask image. The first matching branch returns; with no mask, or an unrecognised one,
     * the image is only flushed.
     */
    private void applyMaskColor(BufferedImage im, Color aMaskColor) throws PdfException, IOException {

        PdfObject maskRef = getMaskRef();

        // Mask image: its alpha is combined with the image's alpha
        if (ImageMaskObject.isCompatible(maskRef)) {

            ImageMaskObject mask = (ImageMaskObject) maskRef;

            // The mask is rendered with black as its color, and its alpha decides which pixels of
            // this image survive.
            BufferedImage maskImg = (BufferedImage) mask.createImage(Color.black).getImage();

            // A mask of a different size is smoothly scaled onto an ARGB image of this image's
            // size, so both rows have the same number of pixels.
            if (im.getWidth() != maskImg.getWidth() || im.getHeight() != maskImg.getHeight()) {

                BufferedImage scaled = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
                scaled.createGraphics().drawImage(maskImg.getScaledInstance(im.getWidth(), im.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
                maskImg = scaled;
            }

            int[] pix = new int[im.getWidth()];
            int[] mpix = new int[im.getWidth()];

            for (int y = 0; y < im.getHeight(); y++) {

                String s = "";

                im.getRGB(0, y, im.getWidth(), 1, pix, 0, im.getWidth());
                maskImg.getRGB(0, y, im.getWidth(), 1, mpix, 0, im.getWidth());

                for (int x = pix.length - 1; x >= 0; x--) {

                    // Keeps the RGB bits and ANDs the alpha bytes: image alpha 0xFF with mask
                    // alpha 0x00 gives 0x00, and with mask alpha 0xFF it stays 0xFF.
                    pix[x] &= 0xFFFFFF | mpix[x];

                    // With tracing on, each row's resulting alpha bytes are printed as two-digit
                    // hex, from the last pixel to the first.
                    if (DebugLog.traceEnabled) {

                        int amask = pix[x] >> 24 & 0xFF;
                        String hex = Integer.toHexString(amask).toUpperCase();

                        while (hex.length() < 2) {

                            hex = '0' + hex;
                        }

                        s += hex;
                    }
                }

                im.setRGB(0, y, im.getWidth(), 1, pix, 0, im.getWidth());

                if (DebugLog.traceEnabled) {

                    System.out.println(s);
                }
            }

            maskImg.flush();
            im.flush();
            return;
        }

        // Color key mask: pixels inside all component ranges become transparent
        if (PdfArray.isArray(maskRef)) {

            ColorSpace2 cs = getColorSpace2();

            float[] compo;

            compo = new float[cs.getNumComponents()];

            Color[] mstart = new Color[2];
            // Largest raw sample value, for example 255 for 8 bits, used to scale the key values
            // into the 0..1 component range.
            float maxValue = (1 << getBitsPerComponent()) - 1;

            // Pass 0 collects the even entries (the minimum of each component) and pass 1 the odd
            // entries (the maximum). Each set is converted to RGB, so pixels are compared in RGB
            // after conversion. Indexed key values are passed unscaled because they are palette
            // indices.
            for (int i = 0; i < 2;) {

                for (int c = 0; c < compo.length; c++) {

                    compo[c] = ((PdfNumber) ((PdfArray) maskRef).getItem(2 * c + i)).floatValue() / (IndexedColorSpace.isSupported(cs) ? 1 : maxValue);
                }

                mstart[i] = cs.toRgb(compo);
                i++;
            }

            int[] colStart = new int[]{mstart[0].getRed(), mstart[0].getGreen(), mstart[0].getBlue()};
            int[] colEnd = new int[]{mstart[1].getRed(), mstart[1].getGreen(), mstart[1].getBlue()};

            int[] pix = new int[im.getWidth()];

            for (int y = 0; y < im.getHeight(); y++) {

                im.getRGB(0, y, im.getWidth(), 1, pix, 0, im.getWidth());

                for (int x = 0; x < im.getWidth(); x++) {

                    int p = pix[x];
                    int count = 0;

                    for (int c = 0; c < 3; c++) {

                        // With c = 0, 1, 2 this extracts red, green and blue from the packed
                        // pixel, since minus binds tighter than shift and shift tighter than AND.
                        int v = p >> 16 - c * 8 & 0xFF;

                        if (v >= colStart[c] && v <= colEnd[c]) {

                            count++;
                        }
                    }

                    // A pixel is keyed out only when all three channels lie in their ranges;
                    // clearing the top byte sets its alpha to 0 and leaves its color.
                    if (count == 3) {

                        pix[x] &= 0xFFFFFF;
                    }
                }

                im.setRGB(0, y, im.getWidth(), 1, pix, 0, im.getWidth());
            }

            im.flush();
            return;
        }

        // Soft mask image: its samples become the alpha channel
        if (matchesSubtype(maskRef)) {

            // Reads the soft-mask stream's raw samples and puts each one into the alpha byte of
            // the matching pixel. An 8-bit sample of 128 becomes alpha 0x80.
            int height = ((PdfCanvas) maskRef).getHeight();
            int width = ((PdfCanvas) maskRef).getWidth();
            int bpc = ((PdfCanvas) maskRef).getBitsPerComponent();
            int numComp = ((PdfCanvas) maskRef).getColorSpace2().getNumComponents();

            InputStream currentStream = ((PdfCanvas) maskRef).openStream();
            BitReaderStream in = new BitReaderStream(currentStream);

            // Padding bits at the end of each mask row: width 10 at 1 bit and 1 component gives 10
            // % 8 = 2, so 6 padding bits.
            int padBits = 8 - (width * bpc * numComp) % 8;

            if (padBits == 8) {

                padBits = 0;
            }

            int[] pix = new int[im.getWidth()];
            // Only the overlap of mask and image is written. Every mask sample of a row is still
            // read, so the bit position stays aligned when the mask is wider than the image.
            int rows = Math.min(height, im.getHeight());
            int cols = Math.min(width, pix.length);

            for (int y = 0; y < rows; y++) {

                im.getRGB(0, y, im.getWidth(), 1, pix, 0, im.getWidth());

                for (int x = 0; x < width; x++) {

                    int mc = (int) in.readBits(bpc);

                    if (x < cols) {

                        pix[x] = pix[x] & 0xFFFFFF | mc << 24 & 0xFF000000;
                    }
                }

                im.setRGB(0, y, cols, 1, pix, 0, 1);
                in.readBits(padBits);
            }

            im.flush();
            return;
        }

        im.flush();
    }

    /**
     * Decodes the raw samples into packed RGB pixels, one at a time. Each component is mapped
     * linearly from 0..maxValue to its decode range, then converted to RGB through the image's
     * color space. For example, with 8 bits and range [0, 1], sample 51 gives 0.2. Under an
     * Indexed default range [0, 255], the same sample stays 51.
     */
    private Image decodeToImage(Color aMaskColor) throws PdfException, IOException {

        final int bpc = getBitsPerComponent();
        final ColorSpace2 awtcs = getColorSpace2();
        final int numComp = awtcs.getNumComponents();
        final float[] decode = new float[numComp];
        final float[][] decodeArray = getDecodeArray();
        final float maxValue = (1 << bpc) - 1;
        final int width = getWidth();
        final int height = getHeight();

        // Rejects negative sizes and pixel counts that overflow an int before the pixel array is
        // allocated.
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE) {

            throw new PdfException("Invalid image size " + width + "x" + height);
        }

        final int[] data = new int[width * height];

        // Bits that fill each row up to a whole byte
        int padBits = (8 - (width * bpc * numComp) % 8) % 8;

        InputStream currentStream = openStream();
        try {

            // Byte-aligned 8-bit data is read a byte at a time without the bit reader; a -1 at end
            // of stream maps to the low end of the decode range.
            if (bpc == 8 && padBits == 0) {

                // One byte per component
                for (int dp = 0; dp < data.length; dp++) {

                    for (int i = 0; i < numComp; i++) {

                        float colorComponent = currentStream.read();

                        if (colorComponent < 0) {

                            decode[i] = decodeArray[0][i];
                        } else if (colorComponent > maxValue) {

                            decode[i] = decodeArray[1][i];
                        } else {

                            decode[i] = decodeArray[0][i] + colorComponent * (decodeArray[1][i] - decodeArray[0][i]) / maxValue;
                        }
                    }

                    // toRgb yields a Color, and getRGB packs it as 0xAARRGGBB; the RGB-only color
                    // model ignores the top byte.
                    data[dp] = awtcs.toRgb(decode).getRGB();
                }

                return createRgbImage(width, height, data);
            }

            BitReaderStream in = new BitReaderStream(currentStream);

            for (int dp = 0; dp < data.length; dp++) {

                for (int i = 0; i < numComp; i++) {

                    float colorComponent = in.readBits(bpc);

                    if (colorComponent < 0) {

                        decode[i] = decodeArray[0][i];
                    } else if (colorComponent > maxValue) {

                        decode[i] = decodeArray[1][i];
                    } else {

                        decode[i] = decodeArray[0][i] + colorComponent * (decodeArray[1][i] - decodeArray[0][i]) / maxValue;
                    }
                }

                data[dp] = awtcs.toRgb(decode).getRGB();

                // Skip the padding bits at the end of each row
                if (padBits > 0 && ((dp + 1) % width) == 0) {

                    in.readBits(padBits);
                }
            }

            return createRgbImage(width, height, data);
        } finally {

            // The stream is closed on both decode paths and when reading throws.
            currentStream.close();
        }
    }

    /**
     * Wraps the pixel array directly in a packed raster with no alpha mask, so the result is an
     * opaque RGB image; createImage adds alpha only when a mask has to be applied.
     */
    private Image createRgbImage(int width, int height, final int[] data) {

        DirectColorModel cm = new DirectColorModel(32, redMask, greenMask, blueMask);

        WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(data, data.length), width, height, width, rgbMasks, null);

        BufferedImage img = new BufferedImage(cm, raster, false, null);

        return img;
    }

    /**
     * Gives per-component [low, high] decode ranges as two rows, low values in row 0 and high
     * values in row 1. An explicit /Decode array is used as is, with no inversion. Otherwise a
     * default comes from the color space, and the rows are swapped when the inverted flag is set.
     */
    private float[][] getDecodeArray() throws PdfException, IOException {
        float[][] decodeArray = null;

        PdfArray dec = getDecode();

        if (dec != null) {

            // Pairs are split across the two rows: /Decode [0 1 0 1 0 1] gives low {0,0,0} and
            // high {1,1,1}.
            decodeArray = new float[2][dec.size() >> 1];

            for (int i = 0; i < dec.size();) {

                int di = i >> 1;
                decodeArray[0][di] = ((PdfNumber) dec.getItem(i)).floatValue();
                decodeArray[1][di] = ((PdfNumber) dec.getItem(i + 1)).floatValue();

                i += 2;
            }

            return decodeArray;
        }

        ColorSpace2 cs = getColorSpace2();

        if (GrayColorSpace.isSupported(cs)
            || RgbColorSpace.isSupported(cs)
            || CmykIccColorSpace.isSupported(cs)
            || CalGrayColorSpace.isCalGray(cs)
            || CalRgbColorSpace.isCalRgb(cs)
            || NoneColorSpace.isSupported(cs)
            || SeparationColorSpace.isSupported(cs)) {

            // Every component ranges over [0, 1]
            decodeArray = new float[2][cs.getNumComponents()];

            for (int i = cs.getNumComponents() - 1; i >= 0;) {

                decodeArray[0][i] = 0;
                decodeArray[1][i] = 1;

                i--;
            }
        } else if (IndexedColorSpace.isSupported(cs)) {

            // One component ranging over [0, 2^bpc - 1]
            decodeArray = new float[2][1];
            decodeArray[0][0] = 0;

            decodeArray[1][0] = (1 << getBitsPerComponent()) - 1.0F;
        } else if (LabColorSpace.isSupported(cs)) {

            // The Lab range holds the a minimum, a maximum, b minimum and b maximum in that order.
            float[] range = ((LabColorSpace) cs).getRange();

            decodeArray = new float[2][3];
            // L is always [0 100]
            decodeArray[0][0] = 0;
            decodeArray[1][0] = 100;
            // a and b vary
            decodeArray[0][1] = range[0];
            decodeArray[1][1] = range[1];
            decodeArray[0][2] = range[2];
            decodeArray[1][2] = range[3];
        } else if (IccBasedColorSpace.isSupported(cs)) {

            // The profile's default values are stored as min/max pairs and are split across the
            // two rows in the same way as an explicit /Decode array.
            float[] defDecodeArray = ((IccBasedColorSpace) cs).getDefaultValues().toFloatArray();
            decodeArray = new float[2][defDecodeArray.length >> 1];

            for (int i = 0; i < defDecodeArray.length;) {

                int di = i >> 1;
                decodeArray[0][di] = defDecodeArray[i];
                decodeArray[1][di] = defDecodeArray[i + 1];

                i += 2;
            }
        }

        // Swapping the rows reverses every mapping, so a sample of 0 decodes to the high end of
        // its range.
        if (getInverted()) {

            float[] tmp = decodeArray[0];
            decodeArray[0] = decodeArray[1];
            decodeArray[1] = tmp;
        }

        return decodeArray;
    }

    /**
     * Reads the flag stored under the INVERTED key; an absent entry counts as false.
     */
    public boolean getInverted() throws PdfException, IOException {

        PdfBoolean bit = (PdfBoolean) get(PdfNames.INVERTED);

        if (bit == null) {

            return false;
        }

        return bit.booleanValue();
    }

    /**
     * Only a single DCTDecode name, or an array whose first entry is DCTDecode, counts;
     * [/FlateDecode /DCTDecode] is not treated as JPEG.
     */
    private boolean isDctEncoded() throws PdfException, IOException {

        PdfObject filter = getFilter();

        if (filter == null) {

            return false;
        }

        if (PdfName.isName(filter)) {

            return filter.equals(PdfNames.DCT_DECODE);
        }

        PdfArray filters = (PdfArray) filter;

        if (filters.size() > 0) {

            return filters.getItem(0).equals(PdfNames.DCT_DECODE);
        }

        return false;
    }

    /**
     * Reports whether any pixel of a non-gray image passes ByteFormatter.checkPixel with the given
     * search settings and list. Gray images always return false without being decoded. Other
     * images are decoded through createImage, so the decode and any mask are applied first.
     */
    public boolean prepareImage(Color aMaskColor, ColorSearchPreferences aColorData, List aWhiteList) throws IOException, PdfException {

        long start = 0;
        boolean result = false;
        boolean isDebug = DebugLog.warnEnabled;

        if (isDebug) {

            start = System.currentTimeMillis();
            System.out.print(decodedStrings[1] + getWidth() + "" + getHeight() + decodedStrings[0] +
                getColorSpace2().getName() + decodedStrings[3] + getFilter());
        }

        if (!GrayColorSpace.isSupported(getColorSpace2())) {

            BufferedImage image = (BufferedImage) createImage(aMaskColor).getImage();

            int[] argb = new int[image.getWidth()];

            // Scan from the last pixel until one matches
            for (int y = image.getHeight() - 1; y >= 0 && !result; y--) {

                image.getRGB(0, y, image.getWidth(), 1, argb, 0, image.getWidth());

                for (int x = image.getWidth() - 1; x >= 0 && !result; x--) {

                    result = ByteFormatter.checkPixel(argb[x], aColorData, aWhiteList);
                }
            }

            image.flush();
        }

        if (DebugLog.warnEnabled) {

            long stop = System.currentTimeMillis();
            // Elapsed time is printed in whole seconds, so runs under a second show 0.
            long elapsed = (stop - start) / 1000;

            System.out.println(decodedStrings[2] + elapsed);
        }

        return result;
    }
}
