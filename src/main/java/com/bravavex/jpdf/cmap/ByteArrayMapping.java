package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/** Consecutive codes from a start code, each mapped to the character at its place in an array. */
final class ByteArrayMapping extends CMapEntry {

    private final char[] chars;

    ByteArrayMapping(FontCMap owner, long start, int byteLength, char[] chars) {
        super(owner, start, byteLength);
        this.chars = chars;
    }

    boolean matches(long code) {
        // The range is half-open: with start 0x20 and three chars, only codes 0x20 to 0x22 match.
        return code >= start && code < start + chars.length;
    }

    void decodeEntry(CharCodeBuffer codeBuffer, long code) {
        codeBuffer.addChar(mapCharacter((int) code));
    }

    int mapCharacter(int code) {
        int i = (int) (code - start);
        // A code outside the array maps to 0 instead of throwing.
        return i >= 0 && i < chars.length ? chars[i] : 0;
    }
}
