package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/** A code range mapped onto a run of consecutive characters starting at the given one. */
final class CharRangeMapping extends CMapEntry {

    private final long end;
    private final int first;

    CharRangeMapping(FontCMap owner, long start, long end, int byteLength, int first) {
        super(owner, start, byteLength);
        this.end = end;
        this.first = first;
    }

    boolean matches(long code) {
        return code >= start && code <= end;
    }

    void decodeEntry(CharCodeBuffer codeBuffer, long code) {
        codeBuffer.addChar(mapCharacter((int) code));
    }

    int mapCharacter(int code) {
        // The sum is masked to 16 bits, so it wraps: first 0xFFFE with code start + 3 gives
        // 0x0001.
        return (int) (first + (code - start)) & 0xFFFF;
    }
}
