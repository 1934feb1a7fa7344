/*
 * A PDF stream: a dictionary of entries plus a ByteArrayBuilder of stored bytes, with
 * FilterFactory supplying decoding streams for reading (openRawStream and its aliases) and
 * encoding streams for writing. writeEntries derives the FILTER and DECODE_PARMS entries from the
 * document's compression preference and security handler. write records LENGTH from the stored
 * data, and writeTo emits the dictionary followed by the data between marker strings. Several
 * getters and setters work on keys other than the one their name points to, so the key each one
 * touches is noted at the method.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ColorArrays;
import com.bravavex.io.DebugLog;
import com.bravavex.io.Writable;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.filter.FilterFactory;
import com.bravavex.jpdf.crypto.CryptSecurityHandler;
import com.bravavex.jpdf.crypto.SecurityHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfBufferStream extends PdfDictionary2 implements Writable {
    /**
     * Starts as the shared EMPTY builder; the no-argument constructor replaces it with a fresh
     * builder, and setData or the other constructors set it as given.
     */
    protected ByteArrayBuilder data = ByteArrayBuilder.EMPTY;
    private static final String[] strings;


    public PdfBufferStream() {
        this.data = new ByteArrayBuilder();
    }

    public PdfBufferStream(PdfDictionary2 entries, ByteArrayBuilder data) {
        super(entries);
        this.data = data;
    }

    public PdfBufferStream(PdfBufferStream other) {
        super(other);
        // Wraps the other stream's data in a new ByteArrayBuilder, so the copy never holds the
        // same builder object as the original.
        this.data = new ByteArrayBuilder(other.data);
    }

    /**
     * Example: with compression on and a CryptSecurityHandler that has not yet encrypted this
     * stream, filters becomes [COMPRESSION_FILTER, CRYPT], DECODE_PARMS gets [null, a dictionary
     * whose NAME is the encryption dictionary's STM_F], and FILTER gets the two-element array.
     */
    public void writeEntries() throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        Preferences prefs = this.getDocument().getPreferences();
        PdfArray filters = new PdfArray();

        if (prefs.isCompressed()) {
            filters.add(PdfNames.COMPRESSION_FILTER);
        }

        SecurityHandler securityHandler = this.getDocument().getSecurityManager().getSecurityHandler();
        int count;
        if (strict) {
            count = securityHandler instanceof CryptSecurityHandler ? 1 : 0;
        } else {
            if (securityHandler instanceof CryptSecurityHandler && !securityHandler.isEncrypted(this)) {
                filters.add(PdfNames.CRYPT);
                // The name stored under STM_F becomes the NAME of the Crypt filter's parameter
                // dictionary; if that entry holds another kind of object, the cast throws
                // ClassCastException.
                PdfName streamFilter = (PdfName) this.getDocument().getSecurityManager().getEncryptionDictionary().get(PdfNames.STM_F);
                PdfDictionary2 dict = new PdfDictionary2();
                dict.put(PdfNames.NAME, streamFilter);
                PdfArray array = new PdfArray();
                // the compression filter comes first, so its parameters slot stays empty
                if (filters.contains(PdfNames.COMPRESSION_FILTER)) {
                    array.add(PdfNull.INSTANCE);
                }

                array.add(dict);
                // setFilters stores this array under DECODE_PARMS, so its order must match the
                // FILTER array written below.
                this.setFilters(array);
            }
            count = filters.size();
        }

        // With no filters outside strict mode, setLength(null) stores null under FILTER and the
        // method returns without writing an array.
        if (count == 0) {
            this.setLength((PdfObject) null);
            if (!strict) {
                return;
            }
        }

        this.setLength(filters);
    }

    /**
     * Copies the decoded bytes one at a time into a buffer pre-sized to the stored length. Outside
     * strict mode the -1 end marker returns the collected array, so the result can be longer or
     * shorter than getDataLength when filters change the data size.
     */
    public byte[] getBytes() throws IOException, PdfException {
        boolean strict = PdfObjectBase.strictMode;
        ByteArrayBuilder buffer = new ByteArrayBuilder(this.getDataLength());
        InputStream buffin = this.openRawStream();

        while (true) {
            int data = buffin.read();
            if (data == -1) {
                if (!strict) {
                    return buffer.toByteArray();
                }
                continue;
            }
            buffer.appendByte((byte) data);
        }
    }

    /**
     * Reads DECODE_PARMS and, outside strict mode, falls back to the DP key when that entry is
     * missing.
     */
    public PdfObject getDecodeParms() throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        PdfObject filters = this.get(PdfNames.DECODE_PARMS);
        if (!strict && filters == null) {
            filters = this.get(PdfNames.DP);
        }
        return filters;
    }

    /**
     * Returns the FILTER entry; isCompressed, isFlateCompressed and writeTo all read the filter
     * list through this method.
     */
    public PdfObject getLengthObject() throws PdfException, IOException {
        return this.get(PdfNames.FILTER);
    }

    /**
     * Each call asks FilterFactory for a decoding stream; callers in this code close the stream
     * once they have read it.
     */
    public final InputStream openRawStream() throws PdfException, IOException {
        return FilterFactory.getInstance().createDecodeStream(this);
    }

    /** The decoded data; alias of {@link #openRawStream()} under the names the font loaders call. */
    public InputStream openStream() throws PdfException, IOException {
        return openRawStream();
    }

    public InputStream getInputStream() throws PdfException, IOException {
        return openRawStream();
    }

    /** Part-002 style name of {@link #openRawStream()}: the decoded data. */
    public InputStream getStream() throws PdfException, IOException {
        return openRawStream();
    }

    /** Hook for subclasses that cache values computed from the stream (functions); nothing to drop here. */
    protected void reset() throws PdfException, IOException {
    }

    /**
     * Gives the length of the stored bytes, not of the decoded content; outside strict mode a null
     * data buffer gives 0.
     */
    public int getDataLength() {
        if (!PdfObjectBase.strictMode && this.data == null) {
            return 0;
        }
        return this.data.length();
    }

    public OutputStream openOutputStream() throws PdfException, IOException {
        return FilterFactory.getInstance().createEncodeStream(this);
    }

    /**
     * Stores the array under DECODE_PARMS, the key getDecodeParms reads first; setFilter does the
     * same for a single dictionary.
     */
    public void setFilters(PdfArray filters) throws PdfException, IOException {
        this.put(PdfNames.DECODE_PARMS, filters);
    }

    /**
     * True when the FILTER entry is the CRYPT name or, outside strict mode, an array containing
     * it; a missing entry gives false. Example: the two-element array that writeEntries builds
     * under encryption gives true.
     */
    public boolean isCompressed() throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        PdfObject lengthObject = this.getLengthObject();
        if (!strict && lengthObject == null) {
            return false;
        }

        boolean result = PdfArray.isArray(lengthObject);
        if (!strict) {
            if (result) {
                return ((PdfArray) lengthObject).contains(PdfNames.CRYPT);
            }
            result = PdfNames.CRYPT.matches(lengthObject);
        }
        return result;
    }

    public void setFilter(PdfDictionary2 filter) throws PdfException, IOException {
        this.put(PdfNames.DECODE_PARMS, filter);
    }

    /**
     * Stores the value under FILTER. Outside strict mode null and arrays go in directly, a name is
     * accepted after the isName check, and any other object throws PdfException with the first
     * message string.
     */
    public void setLength(PdfObject length) throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        if (!strict && length == null) {
            this.put(PdfNames.FILTER, length);
            return;
        }

        boolean accepted = PdfArray.isArray(length);
        if (!strict) {
            if (accepted) {
                this.put(PdfNames.FILTER, length);
                return;
            }
            accepted = PdfName.isName(length);
        }

        if (!accepted) {
            throw new PdfException(strings[0]);
        }
        this.put(PdfNames.FILTER, length);
    }

    /**
     * Reads the RESOURCES entry, passing Constants.DEFAULT_METADATA as the default, and casts it
     * to BilevelImagePage, so any other object type there throws ClassCastException.
     */
    public BilevelImagePage getMetadata() throws IOException, PdfException {
        return (BilevelImagePage) this.get(PdfNames.RESOURCES, Constants.DEFAULT_METADATA);
    }

    public void setMetadata(BilevelImagePage metadata) throws IOException, PdfException {
        this.put(PdfNames.RESOURCES, metadata);
    }

    /**
     * Writes the dictionary through the superclass, then, outside strict mode, a newline,
     * strings[2], CRLF, the raw stored bytes, an optional CRLF separator and END_STREAM; with no
     * data, only the markers are written.
     */
    public void writeTo(ByteArrayBuilder builder) throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        super.writeTo(builder);
        boolean empty = this.isEmpty();
        if (!strict) {
            if (!empty) {
                DebugLog.error(strings[3], strings[1]);
            }

            builder.appendChar('\n').appendString(strings[2]);
            builder.appendChar('\r').appendChar('\n');
            int dlen = this.data.length();
            if (dlen > 0) {
                builder.appendBytes(this.data.toByteArray());
                // Without a FILTER entry the separator is always added; with one, it is added only
                // when the data does not already end in LF (10) or CR (13). Example: data ending
                // in byte 10 gets no extra CRLF.
                boolean needSep = true;
                if (this.getLengthObject() != null) {
                    byte sep = this.data.getByte(dlen - 1);
                    needSep = sep != 10 && sep != 13;
                }

                if (needSep) {
                    builder.appendChar('\r').appendChar('\n');
                }
            }

            builder.appendBytes(PdfNames.END_STREAM);
        }
    }

    /**
     * Tests bit 1024 of the type code. All three stream codes here have it: 1280, 1281 and 1285
     * each give 1024 after the mask, so the result is true.
     */
    public static boolean isFilterEncoded(PdfObject object) {
        int res = object.getTypeCode() & 1024;
        if (!PdfObjectBase.strictMode) {
            res = res != 0 ? 1 : 0;
        }
        return (res & 1) != 0;
    }

    public PdfObject copy() {
        return new PdfBufferStream(this);
    }

    public boolean equals(Object o) {
        boolean strict = PdfObjectBase.strictMode;
        // Outside strict mode two streams are equal when their hash codes match, so equality
        // follows hashCode rather than a direct comparison of entries and bytes.
        return o instanceof PdfBufferStream && (!strict && this.hashCode() == o.hashCode() || strict);
    }

    public int getTypeCode() {
        return 1280;
    }

    /**
     * Computed lazily as the dictionary hash XOR the hash of the stored bytes and kept in
     * cachedHash; while that field is nonzero, later calls reuse it without reading data again.
     */
    public final int hashCode() {
        int hc = this.cachedHash;
        if (!PdfObjectBase.strictMode) {
            if (hc == 0) {
                this.cachedHash = super.hashCode() ^ ColorArrays.hash(this.data);
            }
            hc = this.cachedHash;
        }

        return hc;
    }

    /**
     * Returns the live buffer held in the field, so appending to it changes what writeTo and
     * getDataLength see.
     */
    public ByteArrayBuilder getData() {
        return this.data;
    }

    /** Same as {@link #getData()}. */
    public ByteArrayBuilder getBuffer() {
        return getData();
    }

    /** @return true when the stream carries a Crypt filter of its own, see {@link #isCompressed()} */
    public boolean isEncryptable() throws PdfException, IOException {
        return isCompressed();
    }

    /** @return true when the object is a stream */
    public static boolean isStream(PdfObject object) {
        return object instanceof PdfBufferStream;
    }

    /** Same as {@link #isStream(PdfObject)}. */
    public static boolean isBufferStream(PdfObject object) {
        return isStream(object);
    }

    public void setData(ByteArrayBuilder data) {
        this.data = data;
    }

    /**
     * Records getDataLength, the stored rather than decoded byte count, under LENGTH, so call it
     * once the data is final.
     */
    public void write() throws PdfException, IOException {
        this.put(PdfNames.LENGTH, new PdfNumber(this.getDataLength()));
    }

    /**
     * True when FILTER is the FLATE_DECODE name or, outside strict mode, an array whose first
     * element is that name; a Flate filter later in the array does not count.
     */
    public boolean isFlateCompressed() throws PdfException, IOException {
        boolean strict = PdfObjectBase.strictMode;
        PdfObject lengthObject = this.getLengthObject();
        if (lengthObject != null) {
            boolean result = PdfNames.FLATE_DECODE.matches(lengthObject);
            if (!strict) {
                if (result) {
                    return true;
                }
                result = PdfArray.isArray(lengthObject);
            }
            if (strict) {
                return result;
            }
            if (result) {
                PdfArray array = (PdfArray) lengthObject;
                return PdfNames.FLATE_DECODE.matches(array.get(0));
            }
        }
        return false;
    }

    static {
        // the message strings are stored XOR-masked with a five-value key
        String[] decoded = new String[4];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = ']';
                    break;
                case 3:
                    key = '|';
                    break;
                default:
                    key = '=';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = ']';
                    break;
                case 3:
                    key = '|';
                    break;
                default:
                    key = '=';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[1] = (new String(chars)).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = ']';
                    break;
                case 3:
                    key = '|';
                    break;
                default:
                    key = '=';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[2] = (new String(chars)).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = ']';
                    break;
                case 3:
                    key = '|';
                    break;
                default:
                    key = '=';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[3] = (new String(chars)).intern();
        // The array is published only after all four entries are built, so any method reading
        // strings sees every entry filled.
        strings = decoded;
    }
}
