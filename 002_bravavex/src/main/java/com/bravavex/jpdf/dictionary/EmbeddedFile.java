package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.UriAction;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.net.URL;

public final class EmbeddedFile extends AbstractField {

    /**
     * checks if the given object is an embedded file.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents an embedded file, <b>false</b>
     *         otherwise.
     */
    public static boolean isEmbeddedFile(PdfObject po) {
        return (po.getTypeCode() == 2308);
    }

    /**
     * Constructor EmbeddedFile
     */
    public EmbeddedFile() {
        super();
    }

    /**
     * Copy constructor
     * 
     * @param other
     *            the object to copy
     */
    private EmbeddedFile(EmbeddedFile other) {
        super(other);
    }

    public PdfObject copy() {
        return new EmbeddedFile(this);
    }

    public UriAction getStream() throws JpdfException, IOException {
        if (!containsKey(PdfKeys.URL_ENTRY)) {
            return null;
        }
        return (UriAction) resolve(PdfKeys.URL_ENTRY, ParseConstants.URI_ACTION);
    }

    public int getTypeCode() {
        return 2308;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        registerKey(PdfKeys.EMBEDDED_FILE_KEY);
    }

    public void setStream(UriAction streamns) throws JpdfException, IOException {
        put(PdfKeys.URL_ENTRY, streamns);
    }

    public void setStreamFromUrl(String url) throws JpdfException, IOException {
        UriAction uri = new UriAction();
        uri.setUrl(new URL(url));
        setStream(uri);
    }
}
