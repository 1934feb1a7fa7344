package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

/**
 * The PDF string object: a sequence of bytes, written as a literal <code>(...)</code>
 * or, for hex and binary strings, as <code>&lt;...&gt;</code>.
 * <p>
 * As text, the bytes are UTF-16BE when they start with the byte order mark FE FF,
 * otherwise one character per byte.
 */
public class PdfString extends PdfObjectBase implements Comparable {

    /** Type code of a string object. */
    public static final int TYPE_CODE = 1;

    /**
     * Upper-case digits are used for hex output.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** The bytes of the string. */
    protected ByteArrayBuilder buffer;

    /** True if the string is written in hex form. */
    protected boolean hex;

    /** True if the string holds binary data (written in hex form). */
    protected boolean binary;

    public PdfString() {
        buffer = new ByteArrayBuilder();
    }

    /** A text string: one byte per character, or UTF-16BE with a byte order mark if a character needs it. */
    public PdfString(String text) {
        // One character above 0xFF makes the whole string UTF-16BE. "a€" becomes FE FF 00 61 20
        // AC.
        buffer = new ByteArrayBuilder(textToBytes(text));
    }

    public PdfString(byte[] bytes) {
        buffer = new ByteArrayBuilder(bytes);
    }

    /**
     * A string from raw characters, one byte each, as a parser reads them.
     *
     * @param raw the characters (0-255)
     * @param hex true if the string is written in hex form
     */
    public PdfString(String raw, boolean hex) {
        // Each character is cut to its low 8 bits. The hex flag only affects how the string is
        // written.
        buffer = new ByteArrayBuilder(rawToBytes(raw));
        this.hex = hex;
    }

    /** The copy constructor. */
    public PdfString(PdfString original) {
        super(original);
        // The bytes are cloned, so the copy never shares an array with the original.
        buffer = new ByteArrayBuilder(original.getBytes().clone());
        hex = original.hex;
        binary = original.binary;
    }

    // --------------------------------------------------------
    // type tests.
    // --------------------------------------------------------
    public static boolean isString(PdfObject object) {
        // Null gives false.
        return object != null && object.getTypeCode() == TYPE_CODE;
    }

    public static boolean isPdfString(PdfObject object) {
        return isString(object);
    }

    public static boolean isStringObject(PdfObject object) {
        return isString(object);
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    // --------------------------------------------------------
    // bytes.
    // --------------------------------------------------------
    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    public byte[] toBytes() {
        return getBytes();
    }

    public void setBytes(byte[] bytes) {
        // The hex and binary flags are kept. A buffer returned earlier by getBuffer stops being
        // this string's buffer.
        buffer = new ByteArrayBuilder(bytes);
    }

    public ByteArrayBuilder getBuffer() {
        // This is the string's own buffer, so changes made through it change the string.
        return buffer;
    }

    public boolean isHex() {
        return hex;
    }

    public boolean isBinary() {
        return binary;
    }

    /** True for a string of binary data. */
    public boolean isByteString() {
        return binary;
    }

    // --------------------------------------------------------
    // text.
    // --------------------------------------------------------
    /** The text of the string (see the class comment). */
    public String toString() {
        // This is the text, not the written form. FE FF 00 41 gives "A".
        return bytesToText(getBytes());
    }

    public String getValue() {
        return toString();
    }

    public String getText() {
        return toString();
    }

    public String asText() {
        return toString();
    }

    public StringBuffer toStringBuffer() {
        return new StringBuffer(toString());
    }

    /**
     * Decodes the bytes as character codes of the given font encoding.
     *
     * @return a string holding the mapped characters
     */
    public PdfString getText(Encoding encoding) {
        byte[] bytes = getBytes();
        // The width is at least 1, so a zero width cannot stall the loop.
        int width = Math.max(1, encoding.getByteWidth());
        StringBuffer raw = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++)
            raw.append((char) (bytes[i] & 0xff));
        CodeBuffer codes = new CodeBuffer(bytes.length);
        // Only whole codes are read. With 5 bytes and width 2, codes start at 0 and 2, and the
        // last byte is dropped.
        for (int i = 0; i + width <= raw.length(); i += width)
            encoding.encodeTo(codes, raw, i);
        StringBuffer text = new StringBuffer(codes.getLength());
        for (int i = 0; i < codes.getLength(); i++)
            text.append((char) encoding.mapCode(codes.charAt(i)));
        return new PdfString(text.toString());
    }

    /** Decodes the bytes through a part-002 character map (a font's encoding or CMap). */
    public PdfString decodeWith(com.bravavex.jpdf.cmap.CMap cmap) {
        byte[] bytes = getBytes();
        StringBuffer raw = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++)
            raw.append((char) (bytes[i] & 0xff));
        com.bravavex.jpdf.j.glyph.render.CharCodeBuffer codes = new com.bravavex.jpdf.j.glyph.render.CharCodeBuffer(bytes.length);
        // The step is at least 1. Unlike getText(Encoding), the last step may start fewer bytes
        // than the step before the end.
        for (int i = 0; i < raw.length(); ) {
            cmap.decodeInto(codes, raw, i);
            i += Math.max(1, cmap.getDefaultCode());
        }
        StringBuffer text = new StringBuffer(codes.size());
        for (int i = 0; i < codes.size(); i++)
            text.append((char) codes.get(i));
        return new PdfString(text.toString());
    }

    // --------------------------------------------------------
    // object.
    // --------------------------------------------------------
    public void writeTo(ByteArrayBuilder out) {
        byte[] bytes = getBytes();
        // Binary strings are always written in hex, even when hex is false. Bytes 0A FF are
        // written as <0AFF>.
        if (hex || binary) {
            out.appendChar('<');
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops the sign bits that a negative byte carries after the shift.
                out.appendChar(HEX_DIGITS[(bytes[i] >> 4) & 0xf]);
                out.appendChar(HEX_DIGITS[bytes[i] & 0xf]);
            }
            out.appendChar('>');
            return;
        }
        out.appendChar('(');
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Parentheses and the backslash are escaped so the end of the string stays
            // unambiguous. CR and LF are written as \r and \n, because a raw line end inside a
            // literal string is read back as LF. All other bytes are written raw.
            switch (b) {
            case '(':
            case ')':
            case '\\':
                out.appendChar('\\');
                out.appendByte(b);
                break;
            case '\r':
                out.appendChar('\\').appendChar('r');
                break;
            case '\n':
                out.appendChar('\\').appendChar('n');
                break;
            default:
                out.appendByte(b);
                break;
            }
        }
        out.appendChar(')');
    }

    public PdfObject copy() {
        return new PdfString(this);
    }

    /** Equal to a string with the same bytes, or to a {@link String} with the same text. */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        // A String is compared by decoded text, not by bytes.
        if (other instanceof String)
            return toString().equals(other);
        if (!(other instanceof PdfString))
            return false;
        // The hex and binary flags are not compared. The same bytes in hex and literal form are
        // equal.
        return java.util.Arrays.equals(getBytes(), ((PdfString) other).getBytes());
    }

    public int hashCode() {
        // The hash comes from the bytes only, which matches equals between two PdfStrings.
        return java.util.Arrays.hashCode(getBytes());
    }

    /** Compares the texts. */
    public int compareTo(Object other) {
        // Texts are compared, so different bytes with the same text give 0. A null argument throws
        // NullPointerException.
        return toString().compareTo(other.toString());
    }

    /** Names the decrypting filters use for the reference and the container. */
    public IndirectReference getOrigin() {
        return getFlags();
    }

    public void setOrigin(IndirectReference reference) {
        setFlags(reference);
    }

    /**
     * getContainer and getOffset both return the parent.
     */
    public PdfObject getContainer() {
        return getParent();
    }

    public PdfObject getOffset() {
        return getParent();
    }

    public void setOffset(PdfObject parent) {
        setParent(parent);
    }

    // --------------------------------------------------------
    // conversions.
    // --------------------------------------------------------
    private static byte[] rawToBytes(String raw) {
        byte[] bytes = new byte[raw.length()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) raw.charAt(i);
        return bytes;
    }

    private static byte[] textToBytes(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                // Each character takes two bytes after the 2-byte mark, so n characters give 2 +
                // 2n bytes.
                byte[] bytes = new byte[2 + 2 * text.length()];
                bytes[0] = (byte) 0xfe;
                bytes[1] = (byte) 0xff;
                for (int j = 0; j < text.length(); j++) {
                    bytes[2 + 2 * j] = (byte) (text.charAt(j) >> 8);
                    bytes[3 + 2 * j] = (byte) text.charAt(j);
                }
                return bytes;
            }
        }
        return rawToBytes(text);
    }

    private static String bytesToText(byte[] bytes) {
        // At least two bytes are needed for the mark. An odd trailing byte is dropped: FE FF 00 41
        // 42 gives "A".
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
            StringBuffer sb = new StringBuffer((bytes.length - 2) / 2);
            for (int i = 2; i + 1 < bytes.length; i += 2)
                sb.append((char) (((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff)));
            return sb.toString();
        }
        // Without the mark, each byte becomes the character with the same code, 0 to 255.
        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++)
            sb.append((char) (bytes[i] & 0xff));
        return sb.toString();
    }
}
