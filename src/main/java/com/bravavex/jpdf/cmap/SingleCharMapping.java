/*
 * Maps the one code equal to start onto a fixed char, which decodeEntry appends and mapCharacter
 * returns whatever code it is passed.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/** A single code mapped to one character. */
final class SingleCharMapping extends CMapEntry {

    private final char value;

    SingleCharMapping(FontCMap owner, long code, int byteLength, char value) {
        super(owner, code, byteLength);
        this.value = value;
    }

    boolean matches(long code) {
        return code == start;
    }

    void decodeEntry(CharCodeBuffer codeBuffer, long code) {
        codeBuffer.addChar(value);
    }

    int mapCharacter(int code) {
        return value;
    }
}
