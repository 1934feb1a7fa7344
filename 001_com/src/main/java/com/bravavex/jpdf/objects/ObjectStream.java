/*
 * A stream whose content is parsed as a CMapEncoding. getParsedData runs loadDescriptor, decodes
 * the stream through openRawStream, parses it once with CMapEncoding.fromStream and keeps the
 * result behind a SoftReference. loadDescriptor resolves the USE_CMAP entry either by name through
 * EncodingResolver or by parsing a referenced stream.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.f.encoding.CMapEncoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public final class ObjectStream extends PdfBufferStream {
    /**
     * Starts empty and holds the last parsed CMapEncoding; once the garbage collector clears it,
     * getParsedData parses the data again.
     */
    private SoftReference cache = new SoftReference((Object) null);

    public ObjectStream() {
    }

    public ObjectStream(ObjectStream other) {
        super(other);
    }

    public void writeEntries() throws PdfException, IOException {
        this.setType(PdfNames.CMAP);
    }

    public static final boolean isStreamType(PdfObject object) {
        int res = object.getTypeCode();
        if (!PdfObjectBase.strictMode) {
            // Outside strict mode only the exact type code 1285, the value getTypeCode here
            // returns, maps to 1 and passes the low-bit test.
            res = res == 1285 ? 1 : 0;
        }
        return (res & 1) != 0;
    }

    public PdfObject copy() {
        return new ObjectStream(this);
    }

    public final int getTypeCode() {
        return 1285;
    }

    /**
     * Returns null when USE_CMAP is absent; a name is resolved by EncodingResolver, and any other
     * value is cast to a stream and parsed from its decoded bytes.
     */
    private CMapEncoding loadDescriptor() throws PdfException, IOException {
        boolean trace = PdfObjectBase.strictMode;
        PdfObject enc = this.get(PdfNames.USE_CMAP);
        CMapEncoding desc;
        if (trace || enc != null) {
            if (!trace && PdfName.isName(enc)) {
                desc = (CMapEncoding) EncodingResolver.resolve((PdfName) enc);
            } else {
                InputStream stream = ((PdfBufferStream) enc).openRawStream();
                desc = CMapEncoding.fromStream(stream);
                stream.close();
            }

            return desc;
        } else {
            return null;
        }
    }

    public PdfObject getCidSystemInfo() throws PdfException, IOException {
        return this.get(PdfNames.CID_SYSTEM_INFO);
    }

    public CMapEncoding getParsedData() throws PdfException, IOException {
        CMapEncoding parsed = (CMapEncoding) this.cache.get();
        if (!PdfObjectBase.strictMode && parsed == null) {
            this.loadDescriptor();
            InputStream stream = this.openRawStream();
            parsed = CMapEncoding.fromStream(stream);
            this.cache = new SoftReference(parsed);
            stream.close();
        }

        return parsed;
    }
}
