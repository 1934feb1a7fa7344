package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * An annotation datastructure for a PDF Widget.
 *
 * @see Annotation
 */
public final class WidgetAnnotation extends AnnotationBase {

    /**
    * Tests whether a PdfObject is a WidgetAnnotation.
    *
    * @param obj The object to be tested
    * @return <code>true</code> if the object's type code is the
    * WidgetAnnotation type code
    */
    public static boolean accepts3(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 260 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    /**
    * Creates an empty Widget Annotation datastructure.
    */
    public WidgetAnnotation() {
    }

    /**
    * WidgetAnnotation Constructor.
    * <br>This constructor creates the widget annotation from a given PdfDictionary2.
    *
    * @param dict this object seeds the new widget annotation
    */
    public WidgetAnnotation(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        return new WidgetAnnotation(this);
    }

    /**
    * getParentField returns the field containing the widget annotation
    *
    * @return parent field
    * @throws PdfException
    * @throws IOException
    */
    public NamedEntry getParentField() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.PARENT_FIELD,
                                    Constants.PT_NAMED_ENTRY);
    }

    /**
    * getPage2 returns the page entry of the widget annotation
    *
    * @return the entry, resolved as a NamedEntry
    * @throws PdfException  format problem
    * @throws IOException  read error
    */
    public NamedEntry getPage2() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.PAGE,
                                    Constants.PT_NAMED_ENTRY);
    }

    /**
    * getMkDictionary returns the widget annotation's
    * Mk (appearance characteristics) dictionary.
    *
    * @return the decoded Mk dictionary
    * @throws PdfException    error during decoding process
    * @throws IOException read error on stream
    */
    public NamedEntry getMkDictionary() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.MK, Constants.PT_NAMED_ENTRY);
    }

    /**
    * getActionDictionary returns the widget annotation's
    * action dictionary.
    *
    * @return the decoded dictionary
    * @throws PdfException    error during decoding process
    * @throws IOException read error on stream
    */
    public NamedEntry getActionDictionary() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.LINKED_DICTIONARY,
                                    Constants.PT_NAMED_ENTRY);
    }

    /**
    * Returns the type descriptor for this object.
    *
    * @return an int
    */
    public int getTypeCode() {
        return 260;
    }
}
