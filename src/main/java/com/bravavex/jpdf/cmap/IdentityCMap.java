/*
 * Decodes two-byte codes as themselves, for horizontal writing; getInstance returns the one
 * instance that FontCMap holds.
 */
package com.bravavex.jpdf.cmap;

import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

/**
 * The Identity-H CMap: two-byte codes that map to themselves, horizontal writing.
 */
public class IdentityCMap implements CMap {

    public static IdentityCMap getInstance() {
        return FontCMap.identityMap;
    }

    public void decodeInto(CharCodeBuffer codeBuffer, StringBuffer in, int inStart) {
        int high = in.charAt(inStart) & 0xFF;
        // A missing second byte at the end of the input reads as 0, so a lone 0x12 yields code
        // 0x1200.
        int low = inStart + 1 < in.length() ? in.charAt(inStart + 1) & 0xFF : 0;
        codeBuffer.addChar(high << 8 | low);
    }

    public boolean containsChar(char ch) {
        return true;
    }

    public int getDefaultCode() {
        return 2;
    }

    public int getWritingMode() {
        return 0;
    }

    public int mapCharacter(int ch) {
        return ch;
    }
}
