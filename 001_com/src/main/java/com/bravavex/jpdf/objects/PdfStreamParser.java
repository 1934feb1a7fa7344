/*
 * Reads and writes a file header made of a prefix and a version number. The reading constructor
 * rewinds the ByteReader, readPrefix collects bytes up to the first '-', and readVersion parses
 * the rest of that line as a float. serialize rebuilds '%', prefix, '-', version, a line break, a
 * fixed second line and another line break. The no-argument constructor starts from a default
 * prefix and version 1.3, and the setters let callers change both before serialize or toString.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFileFormatException;

import java.io.EOFException;
import java.io.IOException;

public final class PdfStreamParser {
    private String prefix;
    private float version;
    private static final String[] strings;


    PdfStreamParser() {
        this.prefix = strings[1];
        this.version = 1.3F;
    }

    /**
     * The reader is moved to offset 0 first, because both readers consume bytes from the current
     * position and readVersion continues exactly where readPrefix stopped.
     */
    PdfStreamParser(ByteReader reader) throws IOException, PdfException {
        reader.seek(0);
        this.prefix = this.readPrefix(reader);
        this.version = this.readVersion(reader);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public float getVersion() {
        return this.version;
    }

    /**
     * Outside strict mode only CR and LF count as line breaks.
     */
    private boolean isLineBreak(char b) {
        boolean strict = PdfObjectBase.strictMode;
        boolean res = b == '\r' || b == '\n';
        return strict ? (b & 1) != 0 : res;
    }

    /**
     * A CR or LF, or the end of input, before any '-' throws PdfFileFormatException, so the header
     * must carry the '-' on its first line.
     */
    private String readPrefix(ByteReader reader) throws IOException, PdfException {
        boolean strict = PdfObjectBase.strictMode;
        StringBuffer sb = new StringBuffer();

        try {
            char b;
            do {
                b = (char) reader.readUnsignedByte();
                if (this.isLineBreak(b)) {
                    throw new PdfFileFormatException(strings[0]);
                }

                sb.append(b);
            } while (b != 45 || strict);
        } catch (EOFException e) {
            throw new PdfFileFormatException(strings[0]);
        }

        // Drops the '-' (45) that ended the loop; it has been consumed from the reader but is not
        // part of the prefix.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Reads from just after the '-' up to the first CR or LF and parses that text with
     * Float.parseFloat. Example: remaining bytes 1.4 followed by CR LF give 1.4f and leave the LF
     * unread; non-numeric text throws NumberFormatException.
     */
    private float readVersion(ByteReader reader) throws IOException {
        boolean strict = PdfObjectBase.strictMode;
        StringBuffer sb = new StringBuffer();

        while (true) {
            char b = (char) reader.readUnsignedByte();
            sb.append(b);

            while (this.isLineBreak(b)) {
                sb.setLength(sb.length() - 1);
                if (!strict) {
                    return Float.parseFloat(sb.toString());
                }
            }
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    /**
     * Example: prefix P and version 1.3f produce '%', P, '-', "1.3" from String.valueOf, LF, the
     * bytes of strings[2] and LF. The capacity adds 10 to the three byte arrays, which covers the
     * four single characters appended.
     */
    public ByteArrayBuilder serialize() {
        byte[] bytesVer = ByteFormatter.toBytes(String.valueOf(this.version));
        byte[] bytesPre = ByteFormatter.toBytes(this.prefix);
        byte[] bytesHead = ByteFormatter.toBytes(strings[2]);
        ByteArrayBuilder buffer = new ByteArrayBuilder(10 + bytesPre.length + bytesVer.length + bytesHead.length);
        buffer.appendChar('%');
        buffer.appendBytes(bytesPre);
        buffer.appendChar('-');
        buffer.appendBytes(bytesVer);
        buffer.appendChar('\n');
        buffer.appendBytes(bytesHead);
        buffer.appendChar('\n');
        return buffer;
    }

    /**
     * Text form of serialize through ByteFormatter.fromBytes, so toString matches the bytes
     * serialize produces.
     */
    public String toString() {
        ByteArrayBuilder buffer = this.serialize();
        return ByteFormatter.fromBytes(buffer.toByteArray());
    }

    static {
        // the message strings are stored XOR-masked with a five-value key
        String[] decoded = new String[3];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '|';
                    break;
                case 1:
                    key = 'j';
                    break;
                case 2:
                    key = '\f';
                    break;
                case 3:
                    key = 'B';
                    break;
                default:
                    key = '!';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '|';
                    break;
                case 1:
                    key = 'j';
                    break;
                case 2:
                    key = '\f';
                    break;
                case 3:
                    key = 'B';
                    break;
                default:
                    key = '!';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[1] = (new String(chars)).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '|';
                    break;
                case 1:
                    key = 'j';
                    break;
                case 2:
                    key = '\f';
                    break;
                case 3:
                    key = 'B';
                    break;
                default:
                    key = '!';
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        decoded[2] = (new String(chars)).intern();
        // All three entries are built before the array is published; the default constructor,
        // readPrefix and serialize each use one of them.
        strings = decoded;
    }
}
