package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.filter.PdfDecodedStream;
import com.bravavex.jpdf.objects.filter.PdfStreamBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * The PDF stream object.
 * 
 * @see com.bravavex.jpdf.objects.filter.PdfStreamBuilder
 */
public final class PdfStream2 extends PdfStream {

    public static boolean isPdfStream2(PdfObject object) { return isStream(object); }
    public static final boolean isStream(PdfObject object) {
        return object.getTypeCode() == 1285;
    }

    // --------------------------------------------------------
    // instance members.
    // --------------------------------------------------------
    /**
     * The cached content.
     */
    private SoftReference cachedContent;

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    /** 
     * The constructor. 
     * <p>
     * Constructs an empty PDF stream object.
     */
    public PdfStream2() {
        cachedContent = new SoftReference(null);
    }

    /**
     * The copy constructor, used by copy().
     * 
     * @param original the object to copy.
     * @see #copy()
     */
    private PdfStream2(PdfStream2 original) {
        super(original);
        cachedContent = new SoftReference(null);
    }

    // --------------------------------------------------------
    // class methods.
    // --------------------------------------------------------
    public PdfObject copy() {
        return new PdfStream2(this);
    }

    /**
     * Retrieves the entry stored under {@link PdfKeys#LENGTH}.
     */
    public PdfObject getLength2() throws JpdfException, IOException {
        return getEntry(PdfKeys.LENGTH);
    }

    /**
     * Retrieves the decoded content, reading it again when no cached copy is left.
     * 
     * @return the cached or newly created stream object.
     * @throws JpdfException If something wrong.
     * @throws IOException If something wrong.
     */
    public PdfDecodedStream getContent2() throws JpdfException, IOException {
        PdfDecodedStream content = (PdfDecodedStream) cachedContent.get();

        if (content == null) {
            InputStream stream = openInputStream();
            content = PdfDecodedStream.read(stream);

            cachedContent = new SoftReference(content);
            stream.close();
        }
        return content;
    }

    public final int getTypeCode() {
        return 1285;
    }

    // Decodes the object stored under the filter entry, or returns null when there is none.
    private PdfDecodedStream getFilterStream() throws JpdfException, IOException {
        PdfObject filter = getEntry(PdfKeys.FILTER);

        if (filter == null) {
            return null;
        }

        if (PdfName2.isName2(filter)) {
            return (PdfDecodedStream) PdfStreamBuilder.build((PdfName2) filter);
        }
        InputStream stream = ((PdfStream) filter).openInputStream();
        PdfDecodedStream decoded = PdfDecodedStream.read(stream);

        stream.close();
        return decoded;
    }

    public void applyFilters() throws JpdfException, IOException {
        setType(PdfKeys.STREAM_TYPE);
    }
}
