package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * An annotation datastructure for a PDF Text.
 *
 * @see Annotation
 */
public final class TextAnnotation extends AnnotationBase {

    /**
     * Tests whether a PdfObject is a TextAnnotation.
     *
     * @param obj The object to be tested
     * @return <code>true</code> if the object's type code is the
     *            TextAnnotation type code
     */
    public static boolean accepts4(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 259 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    /**
     * Creates an empty Text Annotation.
     */
    public TextAnnotation() {
    }

    /**
     * TextAnnotation - Constructor.
     * <br>This constructor creates the Text annotation from a given PdfDictionary2.
     *
     * @param dict this object seeds the new Text annotation
     */
    public TextAnnotation(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        return new TextAnnotation(this);
    }

    /**
     * getParent returns the parent entry of the text annotation
     *
     * @return the parent entry
     * @throws PdfException
     * @throws IOException
     */
    public Annotation getParentEntry() throws PdfException, IOException {
        return (Annotation) resolve(PdfNames.LINKED_DICTIONARY,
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
        return (Annotation) resolve(PdfNames.TEXT_DESTINATION,
                                    Constants.PT_ANNOTATION_BASE);
    }

    /**
     * Returns the type descriptor for this object.
     *
     * @return an int
     */
    public int getTypeCode() {
        return 259;
    }

    /**
     * getText returns the text data
     *
     * @return the text
     * @throws PdfException format error
     * @throws IOException  read error
     */
    public PdfString getTextEntry() throws PdfException, IOException {
        return (PdfString) getObject(PdfNames.TEXT);
    }
}
