/*
 * Resource dictionary variant with type code 260, tested by isShadingResources and reported by
 * getTypeCode. Its four getters each resolve one key of this dictionary and cast the result to
 * TextValue, while the general resource getters stay inherited from ResourceDictionary.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public final class ShadingResources extends ResourceDictionary {

    /**
     * checks if the given object is a shading resources dictionary.
     */
    public static boolean isShadingResources(PdfObject po) {
        // Only the reported type code is compared, and po must not be null.
        return (po.getTypeCode() == 260);
    }

    /**
     * Constructor ShadingResources
     */
    public ShadingResources() {
        super();
    }

    /**
     * Copy constructor
     * 
     * @param other
     *            the object to copy
     */
    private ShadingResources(ShadingResources other) {
        super(other);
    }

    public PdfObject copy() {
        // Copying is handed to ResourceDictionary's copy constructor, and the copy keeps this
        // class and its type code 260.
        return new ShadingResources(this);
    }

    public TextValue getShadingBackground() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.SHADING_BACKGROUND, ParseConstants.TEXT_VALUE);
    }

    public TextValue getShadingBBox() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.BBOX, ParseConstants.TEXT_VALUE);
    }

    public TextValue getShadingColorSpace() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.URL_ENTRY, ParseConstants.TEXT_VALUE);
    }

    public TextValue getShadingFunction() throws JpdfException, IOException {
        return (TextValue) resolve(PdfKeys.SHADING_FUNCTION, ParseConstants.TEXT_VALUE);
    }

    public int getTypeCode() {
        return 260;
    }
}
