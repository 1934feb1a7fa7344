package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfUriAction;

import java.io.IOException;
import java.net.URL;

/**
 * Pdf ContentStream.
 */
public final class ContentStream extends Annotation {

    /**
     * Tests whether the given object is a ContentStream.
     *
     * @param obj the object to test
     * @return true if the object's type code is the ContentStream type code
     */
    public static boolean accepts(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 2308 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    public ContentStream() {
    }

    ContentStream(PdfDictionary2 dict) {
        super(dict);
    }

    /**
     * getTypeCode returns type of the object
     *
     * @return an int
     */
    public int getTypeCode() {
        return 2308;
    }

    public PdfObject copy() {
        return new ContentStream(this);
    }

    /**
     * Clears object contents
     *
     * @throws PdfException
     * @throws IOException
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        remove(PdfNames.CONTENT_STREAM_ENTRY);
    }

    /**
     * getStream gets stream data
     *
     * @return the stream uri action, or null if none is set
     * @throws PdfException
     * @throws IOException
     */
    public PdfUriAction getStream() throws PdfException, IOException {
        if (Annotation.mode == 0 && !hasKey(PdfNames.URI)) {
            return null;
        }
        return (PdfUriAction) resolve(PdfNames.URI, Constants.PT_PDFURIACTION);
    }

    /**
     * setStream sets stream data
     *
     * @param datastream the stream uri action
     * @throws PdfException
     * @throws IOException
     */
    public void setStream(PdfUriAction datastream)
            throws PdfException, IOException {
        put(PdfNames.URI, datastream);
    }

    /**
     * setUrl sets the stream to a new uri action for the given url
     *
     * @param datauri the url string
     * @throws PdfException
     * @throws IOException
     */
    public void setUrl(String datauri) throws PdfException, IOException {
        PdfUriAction action = new PdfUriAction();
        action.setUri(new URL(datauri));
        setStream(action);
    }
}
