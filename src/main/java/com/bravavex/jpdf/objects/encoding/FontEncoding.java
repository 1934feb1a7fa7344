package com.bravavex.jpdf.objects.encoding;

import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/**
 * A single-byte font encoding of part 002: a table of 256 entries giving the character (Unicode
 * value) of each byte code, as built from a named encoding or read from a Type 1 font program.
 */
public class FontEncoding implements CMap {

    protected final int[] codes;

    /**
     * At most 256 entries are taken. A shorter array leaves the remaining codes 0, and a longer
     * one is cut.
     */
    public FontEncoding(int[] codes) {
        this.codes = new int[256];
        System.arraycopy(codes, 0, this.codes, 0, Math.min(256, codes.length));
    }

    public void decodeInto(CharCodeBuffer codeBuffer, StringBuffer in, int inStart) {
        // Only the low byte of the one char at inStart is used, and each call maps one code.
        codeBuffer.addChar(mapCharacter(in.charAt(inStart) & 0xff));
    }

    public boolean containsChar(char ch) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == ch) {
                return true;
            }
        }
        return false;
    }

    public int getDefaultCode() {
        return 1;
    }

    public int getWritingMode() {
        return 0;
    }

    /**
     * Codes outside 0..255 map to 0, the same as an entry that was never filled.
     */
    public int mapCharacter(int ch) {
        return ch >= 0 && ch < codes.length ? codes[ch] : 0;
    }
}
