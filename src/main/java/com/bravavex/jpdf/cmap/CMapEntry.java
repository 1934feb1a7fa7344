package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/**
 * One mapping of a {@link FontCMap}: a code or code range of a given byte length and what it maps to.
 */
abstract class CMapEntry {

    /**
     * start is the first code of a range, or the only code of a single mapping.
     */
    protected final FontCMap owner;
    protected final long start;
    /**
     * The number of input bytes the code occupies, returned by getByteLength.
     */
    protected final int byteLength;

    CMapEntry(FontCMap owner, long start, int byteLength) {
        this.owner = owner;
        this.start = start;
        this.byteLength = byteLength;
    }

    int getByteLength() {
        return byteLength;
    }

    /** Whether the code falls in this mapping. */
    abstract boolean matches(long code);

    /** Appends the characters the code maps to. */
    abstract void decodeEntry(CharCodeBuffer codeBuffer, long code);

    /** The value of the code (one or two chars packed). */
    abstract int mapCharacter(int code);
}
