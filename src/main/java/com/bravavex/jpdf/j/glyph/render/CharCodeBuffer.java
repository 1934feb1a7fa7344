package com.bravavex.jpdf.j.glyph.render;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

/**
 * Part 002 name of {@link CodeBuffer}: a growable list of character codes, with the 002 member names.
 */
public class CharCodeBuffer extends CodeBuffer {

    public CharCodeBuffer() {
        super();
    }

    public CharCodeBuffer(int capacity) {
        super(capacity);
    }

    /**
     * add and addChar behave the same way: each appends one code at the end of the buffer.
     */
    public void add(int code) {
        append(code);
    }

    public void addChar(int code) {
        append(code);
    }

    public int get(int index) {
        return charAt(index);
    }

    public int size() {
        return getLength();
    }
}
