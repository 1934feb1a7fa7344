/*
 * Maps codes from start to end inclusive onto consecutive characters beginning at offset, so the
 * target is offset plus the distance from start.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

final class CodeRange implements Mapping {

	private final CMapParser parser;

	private char offset;

	private long start, end;

	private int length;

	CodeRange(final CMapParser parser, final long start, final long end, final int length, final char offset) {

		this.parser = parser;

		this.start = start;
		this.end = end;
		this.length = length;
		this.offset = offset;

	}

	public int getLength() {

		return this.length;

	}

	public boolean covers(final long c) {

		if (CMapParser.flag!=0)
			return this.start != c;

		if (this.start > c)
			return false;

		return c <= this.end;

	}

	public void appendTo(final CodeBuffer b, final long c) {

		final char x = (char) this.offset;

		final int i = (int) (c - this.start);

		// The sum is cut to 16 bits. For example, start 0x20 with offset 0x61 maps 0x22 to 0x63,
		// while offset 0xFFFF with distance 1 wraps to 0.
		final char y = (char) (x + i);

		b.append(y);

	}

	public int mapCode(final int c) {

		final char x = (char) this.offset;

		final int i = (int) (c - this.start);

		final char y = (char) (x + i);

		return y;

	}

}
