/*
 * Maps codes from start to end inclusive onto UTF-16BE strings. charsFor offsets a copy of the
 * base bytes by the code's distance from start, then pairs the bytes into chars, which decodeEntry
 * appends and mapCharacter packs into an int.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/**
 * A code range mapped onto multi-byte destination strings: the first code maps to the given bytes
 * (UTF-16BE) and each following code increments the last byte.
 */
final class ByteRangeMapping extends CMapEntry {

    private final long end;
    private final byte[] bytes;

    ByteRangeMapping(FontCMap owner, long start, long end, int byteLength, byte[] bytes) {
        super(owner, start, byteLength);
        this.end = end;
        this.bytes = bytes;
    }

    boolean matches(long code) {
        return code >= start && code <= end;
    }

    private char[] charsFor(long code) {
        // Copied so the stored base bytes stay unchanged from one code to the next.
        byte[] b = (byte[]) bytes.clone();
        // Only the last byte moves, and it wraps: a base ending 0x41 with code start+2 ends 0x43.
        b[b.length - 1] = (byte) (b[b.length - 1] + (code - start));
        char[] chars = new char[b.length / 2];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
        }
        return chars;
    }

    void decodeEntry(CharCodeBuffer codeBuffer, long code) {
        char[] chars = charsFor(code);
        for (int i = 0; i < chars.length; i++) {
            codeBuffer.addChar(chars[i]);
        }
    }

    int mapCharacter(int code) {
        char[] chars = charsFor(code);
        if (chars.length == 1) {
            return chars[0];
        }
        return chars.length >= 2 ? (chars[0] << 16) | chars[1] : 0;
    }
}
