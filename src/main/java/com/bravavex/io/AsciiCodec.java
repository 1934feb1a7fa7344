package com.bravavex.io;

import com.bravavex.jpdf.creator.ColorSearchPreferences;
import com.bravavex.jpdf.objects.PdfHexString;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.Color;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Static helpers between bytes and ASCII text: byte/char conversion, hex
 * decoding, zero-padded numbers, number formatting, plain text replacement
 * and the generation of document identifiers.  {@link ByteFormatter} is the
 * same class under the first part's name.
 */
public class AsciiCodec {

    /** Formats numbers for PDF output: US symbols, no grouping, no exponent. */
    public static final DecimalFormat NUMBER_FORMAT =
        new DecimalFormat("0.######", new DecimalFormatSymbols(Locale.US));

    protected AsciiCodec() {
    }

    // ---- String to bytes (one byte per char, low 8 bits)

    public static byte[] toBytes(String s) {
        // Each char keeps only its low 8 bits: 0x00E9 gives 0xE9, while 0x0141 gives 0x41.
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }

    /**
     * encode and a are the same as toBytes.
     */
    public static byte[] encode(String s) {
        return toBytes(s);
    }

    public static byte[] a(String s) {
        return toBytes(s);
    }

    // ---- bytes to String (one char per byte)

    public static String decodeRange(byte[] data, int offset, int length) {
        // Reads length bytes starting at offset; the range must lie inside data, or an
        // ArrayIndexOutOfBoundsException follows.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Masked so bytes 0x80 to 0xFF become chars 128 to 255, not negative values; byte -1
            // gives char 255.
            chars[i] = (char) (data[offset + i] & 0xff);
        }
        return new String(chars);
    }

    /**
     * The inverse of toBytes for chars below 256.
     */
    public static String decode(byte[] data) {
        return decodeRange(data, 0, data.length);
    }

    /**
     * toText, fromBytes, asString, format and bytesToString are the same as decode.
     */
    public static String toText(byte[] data) {
        return decode(data);
    }

    public static String fromBytes(byte[] data) {
        return decode(data);
    }

    public static String asString(byte[] data) {
        return decode(data);
    }

    public static String asString(ByteArrayBuilder data) {
        // Only the first length() bytes count; the backing array may be longer.
        return decodeRange(data.getData(), 0, data.length());
    }

    public static String decode(ByteArrayBuilder data) {
        return asString(data);
    }

    public static String format(byte[] data) {
        return decode(data);
    }

    public static String bytesToString(byte[] data) {
        return decode(data);
    }

    // ---- hex and UTF-16

    /**
     * Decodes hexadecimal digits into bytes; other characters (brackets,
     * white space) are skipped and an odd final digit counts as followed by 0.
     */
    public static byte[] decodeHex(String text) {
        // At most one byte per two characters, plus one for an odd final digit.
        ByteArrayBuilder out = new ByteArrayBuilder(text.length() / 2 + 1);
        int high = -1;
        for (int i = 0; i < text.length(); i++) {
            // Character.digit returns -1 for anything that is not a hex digit, and that character
            // is skipped.
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0) {
                continue;
            }
            if (high < 0) {
                high = digit;
            } else {
                // Two digits make one byte: "4F" gives (4 << 4) | 15 = 0x4F.
                out.appendByte((byte) ((high << 4) | digit));
                high = -1;
            }
        }
        if (high >= 0) {
            // A lone last digit is the high nibble: "A" gives 0xA0.
            out.appendByte((byte) (high << 4));
        }
        return out.toByteArray();
    }

    /**
     * Reads big-endian UTF-16 code units; a single byte (or an odd last
     * byte) gives one char of its own.
     */
    public static char[] bytesToChars(byte[] bytes) {
        if (bytes.length == 1) {
            return new char[] { (char) (bytes[0] & 0xff) };
        }
        // Rounded up: 5 bytes give 3 chars, the last one from the fifth byte alone.
        char[] chars = new char[(bytes.length + 1) / 2];
        for (int i = 0, j = 0; i < bytes.length; i += 2, j++) {
            if (i + 1 < bytes.length) {
                // Big-endian: bytes 0x00 0x41 give 'A'.
                chars[j] = (char) (((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff));
            } else {
                chars[j] = (char) (bytes[i] & 0xff);
            }
        }
        return chars;
    }

    public static char[] toChars(byte[] bytes) {
        return bytesToChars(bytes);
    }

    // ---- numbers

    /** The decimal digits of the value, left-padded with zeros to the width. */
    public static byte[] padNumber(long value, int width) {
        String digits = String.valueOf(value);
        // Longer values are not cut: 7 at width 3 gives "007", while 12345 at width 3 gives
        // "12345".
        byte[] bytes = new byte[Math.max(width, digits.length())];
        int pad = bytes.length - digits.length();
        for (int i = 0; i < pad; i++) {
            bytes[i] = (byte) '0';
        }
        for (int i = 0; i < digits.length(); i++) {
            bytes[pad + i] = (byte) digits.charAt(i);
        }
        return bytes;
    }

    public static byte[] formatPadded(int value, int width) {
        return padNumber(value, width);
    }

    public static void writeInt(int value, ByteArrayBuilder out) {
        out.appendInt(value);
    }

    public static String formatDouble(double v) {
        // Whole values print without a fraction: 3.0 gives "3", and -0.0 gives "0". The bound
        // keeps the long cast exact. Infinity and NaN fall through to the format.
        if (Math.rint(v) == v && Math.abs(v) < Long.MAX_VALUE) {
            return String.valueOf((long) v);
        }
        // DecimalFormat is not thread-safe, so the shared instance is locked while it formats;
        // 0.1234567 gives "0.123457".
        synchronized (NUMBER_FORMAT) {
            return NUMBER_FORMAT.format(v);
        }
    }

    public static String formatFloat(float v) {
        // The float widens to double exactly, so 0.1f, printed to six decimals, still gives "0.1".
        return formatDouble(v);
    }

    // ---- text

    /**
     * Replaces every occurrence of target in text; an empty target leaves
     * the text unchanged.
     */
    public static String replace(String text, String target, String replacement) {
        // A null text or a null target also returns the text unchanged.
        if (text == null || target == null || target.length() == 0) {
            return text;
        }
        StringBuffer out = new StringBuffer(text.length());
        int from = 0;
        int at;
        while ((at = text.indexOf(target, from)) >= 0) {
            // A null replacement is appended as "null".
            out.append(text, from, at).append(replacement);
            // The search resumes after the match, so matches never overlap: replacing "aa" in
            // "aaa" touches only the first two characters.
            from = at + target.length();
        }
        return out.append(text.substring(from)).toString();
    }

    public static String substitute(String text, String target, String replacement) {
        return replace(text, target, replacement);
    }

    public static String formatMessage(String template, String placeholder, String value) {
        return replace(template, placeholder, value);
    }

    /** Splits at any of the delimiter characters, dropping empty parts. */
    public static String[] split(String text, String delimiters) {
        // StringTokenizer drops empty parts: "a,,b" with "," gives "a" and "b".
        StringTokenizer tokens = new StringTokenizer(text, delimiters);
        String[] parts = new String[tokens.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = tokens.nextToken();
        }
        return parts;
    }

    // ---- document identifiers

    /**
     * Makes a document identifier: the MD5 digest of the seed (an earlier
     * identifier value as text or bytes, or null for a new document), the
     * current time and the given key material (bytes or text), as a hex
     * string.
     */
    public static PdfString generateId(Object seed, Object key) {
        MessageDigest md5;
        try {
            // MD5 is required on every Java platform, so this catch is not expected to run.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        }
        // A buffer is digested by its content, raw bytes as they are, and any other object by its
        // text.
        if (seed instanceof ByteArrayBuilder) {
            md5.update(((ByteArrayBuilder) seed).toByteArray());
        } else if (seed instanceof byte[]) {
            md5.update((byte[]) seed);
        } else if (seed != null) {
            md5.update(toBytes(seed.toString()));
        } else {
            // Without a seed a random number is digested instead, so two new documents made at the
            // same instant still differ.
            md5.update(toBytes(String.valueOf(Math.random())));
        }
        // Both clocks are mixed in, so the same seed and key give a new identifier on every call.
        md5.update(toBytes(String.valueOf(System.currentTimeMillis())));
        md5.update(toBytes(String.valueOf(System.nanoTime())));
        if (key instanceof byte[]) {
            md5.update((byte[]) key);
        } else if (key != null) {
            md5.update(toBytes(key.toString()));
        }
        // The 16-byte MD5 digest, written as a hex string.
        return new PdfHexString(md5.digest());
    }

    public static PdfString generateId(Object seed) {
        return generateId(seed, null);
    }

    /**
     * The toPdfString, format and encode overloads all call generateId; the one-argument forms
     * pass no key.
     */
    public static PdfString toPdfString(Object seed, Object key) {
        return generateId(seed, key);
    }

    public static PdfString toPdfString(Object seed) {
        return generateId(seed, null);
    }

    public static PdfString format(Object seed, Object key) {
        return generateId(seed, key);
    }

    public static PdfString format(Object seed) {
        return generateId(seed, null);
    }

    public static PdfString encode(Object seed, Object key) {
        return generateId(seed, key);
    }

    public static PdfString encode(Object seed) {
        return generateId(seed, null);
    }

    // ---- colour search

    /**
     * Whether a pixel counts as coloured: opaque enough to be seen, further
     * from gray than the preferences' threshold, and not one of the allowed
     * colours (Color or Integer RGB values) in the white list.
     */
    public static boolean checkPixel(int argb, ColorSearchPreferences prefs, List whiteList) {
        // Only alpha 0 counts as unseen; alpha 1 already passes this test.
        if ((argb >>> 24) == 0) {
            return false;
        }
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        // The spread of the channels measures the distance from gray: (200, 190, 180) has a spread
        // of 20.
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        // A spread equal to the threshold still counts as gray.
        if (max - min <= prefs.getGrayThreshold()) {
            return false;
        }
        if (whiteList != null) {
            for (int i = 0; i < whiteList.size(); i++) {
                Object allowed = whiteList.get(i);
                int rgb;
                if (allowed instanceof Color) {
                    rgb = ((Color) allowed).getRGB();
                } else if (allowed instanceof Integer) {
                    rgb = ((Integer) allowed).intValue();
                } else {
                    // Entries of any other type are ignored.
                    continue;
                }
                // Compared on RGB only, with alpha ignored, so a half-transparent allowed colour
                // matches the same pixel when opaque.
                if ((rgb & 0xffffff) == (argb & 0xffffff)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether drawing in the given colour counts as coloured (see checkPixel). */
    public static boolean format(Color color, ColorSearchPreferences prefs, List whiteList) {
        // Color.getRGB includes the colour's alpha, so a fully transparent colour never counts.
        return checkPixel(color.getRGB(), prefs, whiteList);
    }
}
