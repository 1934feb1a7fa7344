package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Pdf AnnotationBase.
 * <p>
 * A PDF annotation associates an object such as a note, sound, or movie with
 * a location on a page of a PDF document, or provides a way to interact with
 * the user by means of the mouse and keyboard.
 *
 * @see Annotation
 */
public class AnnotationBase extends PdfDictionary2 {

    /**
     * Tests whether a PdfObject is an AnnotationBase.
     *
     * @param obj The object to be tested
     * @return <code>true</code> if the object's type code is the
     *            AnnotationBase type code
     */
    public static boolean accepts(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 258 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    public AnnotationBase() {
    }

    /**
     * AnnotationBase Constructor
     *
     * @param dict seed the new PdfDictionary2
     */
    public AnnotationBase(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        return new AnnotationBase(this);
    }

    /**
     * getAppearance returns the annotation appearance dictionary (may be
     * <code>null</code>)
     *
     * @return the appearance
     * @throws PdfException format error
     * @throws IOException  read error
     */
    public Annotation getAppearance() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.APPEARANCE,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getAction returns the action data
     *
     * @return the action
     * @throws PdfException format error
     * @throws IOException  read error
     */
    public Annotation getAction() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.ACTION,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getBorder gets the border data.
     *
     * @return border data
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getBorder() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.BORDER,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getColor returns color
     *
     * @return color data
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getColor() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.COLOR,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getContents returns the annotation contents data
     *
     * @return the contents
     * @throws PdfException format error
     * @throws IOException  read error
     */
    public Annotation getContents() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.CONTENTS,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * setContents sets contents data
     *
     * @param dataspec the contents data
     * @throws PdfException
     * @throws IOException
     */
    public void setContents(Annotation dataspec)
            throws PdfException, IOException {
        put(PdfNames.CONTENTS, dataspec);
    }

    /**
     * getRect returns the rect data
     *
     * @return the rect
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getRect() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.RECT,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getParent returns the parent entry
     *
     * @return the parent entry
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getParentEntry() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.PARENT,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getFlags returns the annotation flags
     *
     * @return the flags
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getFlagsEntry() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.FLAGS,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getPage returns page
     *
     * @return page.
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getPage() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.PAGE,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getDestination returns destination data
     *
     * @return the destination
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getDestination() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.DESTINATION,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * getTypeCode returns type of the object
     *
     * @return an int
     */
    public int getTypeCode() {
        return 258;
    }
}
