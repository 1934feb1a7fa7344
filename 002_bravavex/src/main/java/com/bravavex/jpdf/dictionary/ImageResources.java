package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public final class ImageResources extends ResourceDictionary {

    /**
     * checks if the given object is an image resources dictionary.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents a image ressources, <b>false</b>
     *         otherwise.
     */
    public static boolean isImageResources(PdfObject po) {
        return (po.getTypeCode() == 261);
    }

    /**
     * <p>
     * Constructor ImageResources
     * </p>
     */
    public ImageResources() {
        super();
    }

    /**
     * <p>
     * Copy constructor
     * </p>
     * 
     * @param other
     *            the object to copy
     */
    private ImageResources(ImageResources other) {
        super(other);
    }

    public PdfObject copy() {
        return new ImageResources(this);
    }

    public TextValue getImageColorSpace() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.IMAGE_COLOR_SPACE, ParseConstants.TEXT_VALUE);
    }

    public TextValue getImageMask() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.IMAGE_MASK, ParseConstants.TEXT_VALUE);
    }

    public int getTypeCode() {
        return 261;
    }
}
