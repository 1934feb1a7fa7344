package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public class ResourceDictionary extends PdfDictionary2 {

    /**
     * <p>
     * checks if the given object is a resource dictionary.
     * </p>
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents a resource dictionary, <b>false</b>
     *         otherwise.
     */
    public static boolean isResourceDictionary(PdfObject po) {
        return (po.getTypeCode() == 258);
    }

    /**
     * <p>
     * Constructor ResourceDictionary
     * </p>
     */
    public ResourceDictionary() {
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
    protected ResourceDictionary(ResourceDictionary other) {
        super(other);
    }

    public PdfObject copy() {
        return new ResourceDictionary(this);
    }

    public AbstractField getColorSpaceResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.COLOR_SPACE, ParseConstants.ABSTRACT_FIELD);
    }

    public AbstractField getDefaultResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.DEFAULT, ParseConstants.ABSTRACT_FIELD);
    }

    /**
     * <p>
     * Return the Encoding resources
     * </p>
     * 
     * @return the encoding resources
     */
    public AbstractField getEncodingResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.ENCODING, ParseConstants.ABSTRACT_FIELD);
    }

    public AbstractField getExtGStateResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.EXT_G_STATE, ParseConstants.ABSTRACT_FIELD);
    }

    public AbstractField getFontResources() throws JpdfException, IOException {
        return (AbstractField) resolve(PdfKeys.FONT, ParseConstants.ABSTRACT_FIELD);
    }

    /**
     * <p>
     * Return the Pattern resources
     * </p>
     * 
     * @return the pattern resources
     */
    public AbstractField getPatternResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.PATTERN, ParseConstants.ABSTRACT_FIELD);
    }

    public AbstractField getProcSetResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.PROC_SET, ParseConstants.ABSTRACT_FIELD);
    }

    public AbstractField getPropertiesResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.PROPERTIES, ParseConstants.ABSTRACT_FIELD);
    }

    /**
     * <p>
     * Return the shading resources
     * </p>
     * 
     * @return the shading resources
     */
    public AbstractField getShadingResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.SHADING, ParseConstants.ABSTRACT_FIELD);
    }

    public int getTypeCode() {
        return 258;
    }

    public AbstractField getXObjectResources() throws JpdfException,
            IOException {
        return (AbstractField) resolve(PdfKeys.XOBJECT, ParseConstants.ABSTRACT_FIELD);
    }

    /**
     * <p>
     * stores the given ProcSet resources in this dictionary.
     * </p>
     * 
     * @param p
     *            the ProcSet resources
     * @see #getProcSetResources()
     */
    public void setProcSetResources(AbstractField p) throws JpdfException,
            IOException {
        this.put(PdfKeys.PROC_SET, p);
    }
}
