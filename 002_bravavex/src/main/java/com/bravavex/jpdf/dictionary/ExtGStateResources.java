package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public final class ExtGStateResources extends ResourceDictionary {

    /**
     * checks if the given object is an extended graphics state resources
     * dictionary.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents a extended gstate resources,
     *         <b>false</b> otherwise.
     */
    public static boolean isExtGStateResources(PdfObject po) {
        return (po.getTypeCode() == 259);
    }

    /**
     * Constructor ExtGStateResources
     */
    public ExtGStateResources() {
        super();
    }

    /**
     * Copy constructor
     * 
     * @param other
     *            the object to copy
     */
    private ExtGStateResources(ExtGStateResources other) {
        super(other);
    }

    public PdfObject copy() {
        return new ExtGStateResources(this);
    }

    public AbstractField getDefaultResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.DEFAULT_EXT_G_STATE, ParseConstants.ABSTRACT_FIELD);
    }

    public PdfString getFontName() throws JpdfException, IOException {
        return (PdfString) getEntry(PdfKeys.FONT_NAME);
    }

    public AbstractField getShadingResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.BBOX, ParseConstants.ABSTRACT_FIELD);
    }

    public int getTypeCode() {
        return 259;
    }
}
