/*
 * Maps the one code equal to start onto a fixed char sequence, which decodeEntry appends in full.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/** A single code mapped to a sequence of characters. */
final class MultiCharMapping extends CMapEntry {

    private final char[] chars;

    MultiCharMapping(FontCMap owner, long code, int byteLength, char[] chars) {
        super(owner, code, byteLength);
        this.chars = chars;
    }

    boolean matches(long code) {
        return code == start;
    }

    void decodeEntry(CharCodeBuffer codeBuffer, long code) {
        for (int i = 0; i < chars.length; i++) {
            codeBuffer.addChar(chars[i]);
        }
    }

    int mapCharacter(int code) {
        if (chars.length == 1) {
            return chars[0];
        }
        // The first char fills the high 16 bits and the second the low, e.g. 0x66,0x69 gives
        // 0x00660069; an empty array gives 0.
        return chars.length >= 2 ? (chars[0] << 16) | chars[1] : 0;
    }
}
