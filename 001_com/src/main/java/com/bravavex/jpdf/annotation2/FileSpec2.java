package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.net.URL;

/**
 * Pdf FileSpec2.
 */
public final class FileSpec2 extends Annotation {

    /**
     * Tests whether the given object is a FileSpec2.
     *
     * @param obj the object to test
     * @return true if the object's type code is the FileSpec2 type code
     */
    public static boolean accepts(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 2309 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    public FileSpec2() {
    }

    FileSpec2(PdfDictionary2 dict) {
        super(dict);
    }

    /**
     * getTypeCode returns type of the object
     *
     * @return an int
     */
    public int getTypeCode() {
        return 2309;
    }

    public PdfObject copy() {
        return new FileSpec2(this);
    }

    /**
     * getFileString gets filespec data (as a string)
     *
     * @return the file spec string
     * @throws PdfException
     * @throws IOException
     */
    public PdfString getFileString() throws IOException, PdfException {
        return (PdfString) getResolved(PdfNames.FILE_STRING);
    }

    /**
     * Clears object contents
     *
     * @throws PdfException
     * @throws IOException
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        putDefault(PdfNames.FILE_STRING);
    }

    /**
     * isExternal reads the external flag
     *
     * @return the flag, false if it is not set
     * @throws PdfException
     * @throws IOException
     */
    public boolean isExternal() throws PdfException, IOException {
        boolean result = hasKey(PdfNames.EXTERNAL);
        if (Annotation.mode == 0) {
            result = result
                     ? ((PdfBoolean) getResolved(PdfNames.EXTERNAL)).booleanValue()
                     : false;
        }
        return result;
    }

    /**
     * setExternal sets the external flag
     *
     * @param dataspec the flag
     * @throws PdfException
     * @throws IOException
     */
    public void setExternal(boolean dataspec)
            throws PdfException, IOException {
        put(PdfNames.EXTERNAL, new PdfBoolean(dataspec));
    }

    /**
     * setFileString sets filespec data (as a string)
     *
     * @param dataspec the file spec string
     * @throws PdfException
     * @throws IOException
     */
    public void setFileString(PdfString dataspec)
            throws IOException, PdfException {
        put(PdfNames.FILE_STRING, dataspec);
    }

    /**
     * setUrl sets filespec data (as a Url)
     *
     * @param dataspec the file spec url
     * @throws PdfException
     * @throws IOException
     */
    public void setUrl(URL dataspec) throws IOException, PdfException {
        setFileString(new PdfString(dataspec.toString()));
    }
}
