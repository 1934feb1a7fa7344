package com.bravavex.io;

/**
 * Static helpers on value arrays: cache keys for colour components, content
 * hashes of byte buffers and object lists, and the code of a glyph whose
 * name is not in the glyph name table.  {@link HashUtil} and
 * {@link NameCodes} are the same class under the second part's names.
 */
public class ColorArrays {

    protected ColorArrays() {
    }

    /** A key equal for equal component values, for colour caches. */
    public static Object toKey(float[] comps) {
        StringBuffer key = new StringBuffer(comps.length * 9);
        for (int i = 0; i < comps.length; i++) {
            // Raw float bits: 1.0 gives "3f800000 ", 0.0 and -0.0 give different keys, and every
            // NaN gives the same key.
            key.append(Integer.toHexString(Float.floatToIntBits(comps[i]))).append(' ');
        }
        return key.toString();
    }

    /** Hash of the buffer's content. */
    public static int hash(ByteArrayBuilder data) {
        int h = 1;
        for (int i = 0, n = data.length(); i < n; i++) {
            // The same 31-based formula as Arrays.hashCode(byte[]) over the first length() bytes,
            // so equal contents give equal hashes.
            h = 31 * h + data.getByte(i);
        }
        return h;
    }

    public static int hashOf(ByteArrayBuilder data) {
        return hash(data);
    }

    /** Hash of the list's items. */
    public static int hashOf(ObjectList items) {
        int h = 1;
        for (int i = 0, n = items.size(); i < n; i++) {
            Object item = items.get(i);
            // Null items count as 0, the same formula as List.hashCode.
            h = 31 * h + (item == null ? 0 : item.hashCode());
        }
        return h;
    }

    /**
     * The character code a glyph name stands for when it is not in the
     * glyph name table: "uniXXXX" and "uXXXX" give the hexadecimal value,
     * a name ending in decimal digits (such as "g12" or "cid12") gives that
     * number, anything else 0 (.notdef).
     */
    public static int codeFromName(String name) {
        try {
            // Exactly four hex digits after "uni": "uni0041" gives 0x41 (65).
            if (name.length() == 7 && name.startsWith("uni")) {
                return Integer.parseInt(name.substring(3), 16);
            }
            // A "u" with four to six hex digits; values above 0xFFFF give 0, so "u1F600" gives 0.
            if (name.length() >= 5 && name.length() <= 7 && name.charAt(0) == 'u') {
                int code = Integer.parseInt(name.substring(1), 16);
                return code <= 0xffff ? code : 0;
            }
        } catch (NumberFormatException e) {
            // not a hexadecimal name
        }
        // A "uni" or "u" name that is not hex also ends up here: "u12g4" gives 4.
        int start = name.length();
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        // Needs at least one character before the digits and at most five digits: "g12" gives 12,
        // while "12" and "g123456" give 0.
        if (start > 0 && start < name.length() && name.length() - start <= 5) {
            return Integer.parseInt(name.substring(start));
        }
        return 0;
    }

    public static int parseGlyphCode(String name) {
        return codeFromName(name);
    }

    public static int lookup(String name) {
        return codeFromName(name);
    }
}
