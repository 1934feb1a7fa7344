package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;
import java.net.URL;

public final class FileReference extends AbstractField {

    /**
     * checks if the given object is a file reference.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents a file reference, <b>false</b>
     *         otherwise.
     */
    public static boolean isFileReference(PdfObject po) {
        return (po.getTypeCode() == 2309);
    }

    public FileReference() {
        super();
    }

    /**
     * Copy constructor
     * 
     * @param other
     *            the object to copy
     */
    private FileReference(FileReference other) {
        super(other);
    }

    public PdfObject copy() {
        return new FileReference(this);
    }

    public int getTypeCode() {
        return 2309;
    }

    /**
     * Return the file name as a PdfString
     */
    public PdfString getFileName() throws IOException, JpdfException {
        return (PdfString) getValue(PdfKeys.URI);
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        registerKey(PdfKeys.URI);
    }

    public boolean isVolatile() throws JpdfException, IOException {
        boolean result = false;
        if (containsKey(PdfKeys.VOLATILE)) {
            result = ((PdfBoolean) getValue(PdfKeys.VOLATILE)).booleanValue();
        }
        return result;
    }

    public void setFileUrl(URL url) throws IOException, JpdfException {
        setFileName(new PdfString(url.toString()));
    }

    /**
     * Set a new file name
     */
    public void setFileName(PdfString filename) throws IOException,
            JpdfException {
        put(PdfKeys.URI, filename);
    }

    public void setVolatile(boolean flag) throws JpdfException, IOException {
        put(PdfKeys.VOLATILE, new PdfBoolean(flag));
    }
}
