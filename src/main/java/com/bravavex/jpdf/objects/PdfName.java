package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PDF name object (<code>/Name</code>).
 * <p>
 * Names are kept in a cache keyed by their text, so the factories return one shared
 * instance per name. Every instance the factories make is a {@link PdfName2}, so a
 * name can be cast to either class. Two names are equal when their text is equal.
 */
public class PdfName extends PdfObjectBase {

    /** Type code of a name object. */
    public static final int TYPE_CODE = 2;

    private static final ConcurrentHashMap cache = new ConcurrentHashMap();

    private static final String HEX = "0123456789ABCDEF";

    /** The name text, without the leading slash and with the #xx escapes resolved. */
    private final String name;

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------
    PdfName(String name) {
        this.name = name;
    }

    /**
     * The copy constructor: a new instance with the same text, not shared through the cache.
     *
     * @param original the name to copy
     */
    public PdfName(PdfName original) {
        super(original);
        this.name = original.name;
    }

    // --------------------------------------------------------
    // factories.
    // --------------------------------------------------------
    /**
     * Returns the name with the given text. A text that starts with a slash is read as a name
     * token (the slash is dropped and #xx escapes are resolved), any other text is the name itself.
     */
    public static PdfName2 of(String text) {
        return of(text, !text.startsWith("/"));
    }

    /**
     * Returns the name for the given text.
     *
     * @param text the text
     * @param plain true if the text is the name itself, false if it is a name token
     *              as found in PDF syntax (leading slash, #xx escapes)
     */
    public static PdfName2 of(String text, boolean plain) {
        String value = plain ? text : decodeToken(text);
        PdfName2 result = (PdfName2) cache.get(value);
        if (result == null) {
            PdfName2 created = new PdfName2(value);
            result = (PdfName2) cache.putIfAbsent(value, created);
            if (result == null) {
                result = created;
            }
        }
        return result;
    }

    public static PdfName2 create(String text) {
        return of(text);
    }

    public static PdfName2 create(String text, boolean plain) {
        return of(text, plain);
    }

    public static PdfName2 valueOf(String text) {
        return of(text);
    }

    public static PdfName2 forName(String text) {
        return of(text);
    }

    public static PdfName2 fromString(String text, boolean plain) {
        return of(text, plain);
    }

    public static PdfName2 parse(String token, boolean plain) {
        return of(token, plain);
    }

    public static PdfName2 decode(String token, boolean plain) {
        return of(token, plain);
    }

    /** Returns the name for a token read by a parser (leading slash, #xx escapes). */
    public static PdfName2 forToken(String token) {
        return of(token, false);
    }

    public static PdfName2 a(String token) {
        return forToken(token);
    }

    /** Tells whether the object is a name. */
    public static boolean isName(PdfObject object) {
        return object instanceof PdfName;
    }

    public static boolean isNameObject(PdfObject object) {
        return isName(object);
    }

    public static boolean isName2(PdfObject object) {
        return isName(object);
    }

    public static boolean b(PdfObject object) {
        return isName(object);
    }

    // --------------------------------------------------------
    // comparison.
    // --------------------------------------------------------
    /** Tells whether the object is a name with the same text as this one. */
    public boolean matches(PdfObject object) {
        return object instanceof PdfName && name.equals(((PdfName) object).name);
    }

    public boolean isSameName(PdfObject object) {
        return matches(object);
    }

    public boolean equalsName(PdfObject object) {
        return matches(object);
    }

    public boolean isType(PdfObject object) {
        return matches(object);
    }

    public boolean isSame(PdfObject object) {
        return matches(object);
    }

    public boolean accepts(PdfObject object) {
        return matches(object);
    }

    public boolean matchesObject(PdfObject object) {
        return matches(object);
    }

    public boolean isKey(PdfObject object) {
        return matches(object);
    }

    public boolean a_3(PdfObject object) {
        return matches(object);
    }

    public boolean equals(Object other) {
        return other instanceof PdfName && name.equals(((PdfName) other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    // --------------------------------------------------------
    // object methods.
    // --------------------------------------------------------
    /** Returns the name text, without the leading slash. */
    public String toString() {
        return name;
    }

    /** Returns the name text, without the leading slash. */
    public String getValue() {
        return name;
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    public PdfObject copy() {
        return new PdfName2(this);
    }

    /** Writes the name in PDF syntax: a slash, then the text with #xx escapes where needed. */
    public void writeTo(ByteArrayBuilder out) {
        out.appendByte((byte) '/');
        byte[] bytes = toBytes(name);
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if (c < 0x21 || c > 0x7e || "#()<>[]{}/%".indexOf(c) >= 0) {
                out.appendByte((byte) '#');
                out.appendByte((byte) HEX.charAt(c >> 4));
                out.appendByte((byte) HEX.charAt(c & 15));
            } else {
                out.appendByte((byte) c);
            }
        }
    }

    // --------------------------------------------------------
    // helpers.
    // --------------------------------------------------------
    /** The bytes of a name text: one byte a char, or UTF-8 if a char does not fit in a byte. */
    private static byte[] toBytes(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                try {
                    return text.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    break;
                }
            }
        }
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }

    /** Drops the leading slash of a name token and resolves its #xx escapes. */
    private static String decodeToken(String token) {
        int start = token.startsWith("/") ? 1 : 0;
        if (token.indexOf('#', start) < 0) {
            return token.substring(start);
        }
        StringBuffer sb = new StringBuffer(token.length());
        for (int i = start; i < token.length(); i++) {
            char c = token.charAt(i);
            if (c == '#' && i + 2 < token.length() && hex(token.charAt(i + 1)) >= 0 && hex(token.charAt(i + 2)) >= 0) {
                sb.append((char) (hex(token.charAt(i + 1)) * 16 + hex(token.charAt(i + 2))));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
