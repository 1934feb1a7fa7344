package com.bravavex.jpdf.objects;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfMessageException;

import java.io.EOFException;
import java.io.IOException;

public final class PdfHeader {

    private String type;

    private float version;

    PdfHeader() {
        type = strings[0];
        version = 1.3f;
    }

    /**
     * Reads the header from the start of the given source.
     * 
     * @param source
     *            the input source
     * @throws IOException
     *             If reading fails.
     * @throws JpdfException
     *             If the header is malformed.
     */
    PdfHeader(ByteSource source) throws IOException, JpdfException {
        source.seek(0);
        type = readType(source);
        version = readVersion(source);
    }

    /**
     * Encodes self to byte sequence.
     * 
     * @return the encoded byte sequence.
     */
    public ByteArrayBuilder encode() {
        byte[] versionBytes = AsciiCodec.toBytes(String.valueOf(version));
        byte[] typeBytes = AsciiCodec.toBytes(type);
        byte[] trailerBytes = AsciiCodec.toBytes(strings[2]);
        int capacity = 10 + typeBytes.length + versionBytes.length + trailerBytes.length;
        ByteArrayBuilder builder = new ByteArrayBuilder(capacity);
        builder.appendChar('%');
        builder.appendBytes(typeBytes);
        builder.appendChar('-');
        builder.appendBytes(versionBytes);
        builder.appendChar('\n');
        builder.appendBytes(trailerBytes);
        builder.appendChar('\n');
        return builder;
    }

    public String getType() {
        return type;
    }

    /** Part 001 name of {@link #getType()}: the kind of the file (PDF or FDF). */
    public String getName() {
        return getType();
    }

    public float getVersion() {
        return version;
    }

    private boolean isEol(char c) {
        return c == '\n' || c == '\r';
    }

    // Reads the text up to the first '-'; a line end or the end of input is an error.
    private String readType(ByteSource source) throws IOException, JpdfException {
        for (StringBuffer buffer = new StringBuffer();;) {
            try {
                char c = (char) source.readByte();
                if (isEol(c)) {
                    throw new PdfMessageException(strings[1]);
                }
                buffer.append(c);
                if (c == '-') {
                    buffer.setLength(buffer.length() - 1);
                    return buffer.toString();
                }
            } catch (EOFException e) {
                throw new PdfMessageException(strings[1]);
            }
        }
    }

    // Reads the rest of the line, blanks out every '%' and parses it as a number.
    private float readVersion(ByteSource source) throws IOException {
        StringBuffer buffer = new StringBuffer();
        char c;
        int index;

        while (true) {
            c = (char) source.readByte();
            buffer.append(c);

            if (isEol(c)) {
                buffer.setLength(buffer.length() - 1);

                index = buffer.length();

                while (--index >= 0) {
                    if (buffer.charAt(index) == '%') {
                        buffer.setCharAt(index, ' ');
                    }
                }
                return Float.parseFloat(buffer.toString());
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    /** Same as {@link #getVersion()}. */
    public float getValue() {
        return getVersion();
    }

    /** Same as {@link #setVersion(float)}. */
    public void setValue(float version) {
        setVersion(version);
    }

    public String toString() {
        return AsciiCodec.toText(encode().toArray());
    }

    private static final String[] strings;

    static {
        strings = new String[3];

        strings[0] = "".intern();

        strings[1] = "".intern();

        strings[2] = "".intern();
    }
}
