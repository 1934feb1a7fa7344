package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * An annotation datastructure for a PDF Link.
 *
 * @see Annotation
 */
public final class LinkAnnotation extends AnnotationBase {

    /**
     * Tests whether a PdfObject is a LinkAnnotation.
     *
     * @param obj The object to be tested
     * @return <code>true</code> if the object's type code is the
     *            LinkAnnotation type code
     */
    public static boolean accepts2(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 261 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    /**
     * LinkAnnotation Constructor.
     * <br>Creates an empty Link Annotation datastructure.
     */
    public LinkAnnotation() {
    }

    /**
     * LinkAnnotation Constructor.
     * <br>This constructor creates the link annotation from a given PdfDictionary2.
     *
     * @param dict this object seeds the new link annotation
     */
    public LinkAnnotation(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        return new LinkAnnotation(this);
    }

    /**
     * Returns the highlight entry.
     *
     * @return the entry, resolved as a NamedEntry
     * @throws PdfException
     * @throws IOException
     */
    public NamedEntry getHighlight() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.HIGHLIGHT,
                                    Constants.PT_NAMED_ENTRY);
    }

    /**
     * Returns the uri action entry.
     *
     * @return the entry, resolved as a NamedEntry
     * @throws PdfException
     * @throws IOException
     */
    public NamedEntry getUriAction() throws PdfException, IOException {
        return (NamedEntry) resolve(PdfNames.URI_ACTION,
                                    Constants.PT_NAMED_ENTRY);
    }

    /**
     * Returns the type descriptor for this object.
     *
     * @return an int
     */
    public int getTypeCode() {
        return 261;
    }
}
