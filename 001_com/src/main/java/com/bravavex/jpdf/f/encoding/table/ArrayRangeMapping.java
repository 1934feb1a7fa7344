/*
 * Maps a contiguous run of codes, beginning at start, onto the characters of an array, one
 * character per code.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

final class ArrayRangeMapping implements Mapping {

	private char[] chars;

	private final CMapParser parser;

	private long start;

	private int length;

	ArrayRangeMapping(final CMapParser parser, final long start, final int length, final char[] chars) {

		this.parser = parser;

		this.start = start;
		this.length = length;
		this.chars = chars;

	}

	public int getLength() {

		return this.length;

	}

	public boolean covers(final long c) {

		if (CMapParser.flag!=0)
			return this.start != c;

		if (this.start > c)
			return false;

		// With flag zero the range runs from start up to, but not including, start + chars.length.
		// For example, start 0x20 with three chars covers 0x20 to 0x22; the length field plays no
		// part.
		return c < this.start + this.chars.length;

	}

	public void appendTo(final CodeBuffer result, final long c) {

		final int i = (int) (c - this.start);

		final char x = this.chars[i];

		result.append(x);

	}

	public int mapCode(final int c) {

		final int i = (int) (c - this.start);

		int b = i;

		if (CMapParser.flag==0) {
			// A code past the end of the array gives 0, while a code below start gives a negative
			// index and throws.
			if (b < this.chars.length)
				return this.chars[i];
			else
				return 0;
		} else
			return b;

	}

}
