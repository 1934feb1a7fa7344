package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/**
 * A character map of part 002: decodes the bytes of a PDF string into character codes (a font's
 * encoding or its CMap). Part 001 keeps the same idea as f.encoding.table.CharMapper.
 */
public interface CMap {

    /**
     * Decodes the code starting at the given index of the input into the buffer.
     */
    void decodeInto(CharCodeBuffer codeBuffer, StringBuffer in, int inStart);

    /** Byte length of the code decoded last. */
    int getDefaultCode();

    /** 0 for horizontal, 1 for vertical writing. */
    int getWritingMode();

    /** Maps a code to its value (character or glyph id). */
    int mapCharacter(int ch);

    /** Alias of {@link #decodeInto}. */
    default void decode(CharCodeBuffer codeBuffer, StringBuffer in, int inStart) {
        // Every alias forwards to decodeInto, so an implementation needs to provide only that
        // method.
        decodeInto(codeBuffer, in, inStart);
    }

    /** Alias of {@link #decodeInto}. */
    default void fill(CharCodeBuffer codeBuffer, StringBuffer in, int inStart) {
        decodeInto(codeBuffer, in, inStart);
    }

    /** Alias of {@link #getDefaultCode()}. */
    default int getLength() {
        // getLength, getCodeLength and getByteCount all return getDefaultCode. For IdentityCMap
        // and PredefinedCMap this is always 2.
        return getDefaultCode();
    }

    /** Byte length of the code decoded last; alias of {@link #getDefaultCode()}. */
    default int getCodeLength() {
        return getDefaultCode();
    }

    /** Alias of {@link #getDefaultCode()}. */
    default int getByteCount() {
        return getDefaultCode();
    }
}
