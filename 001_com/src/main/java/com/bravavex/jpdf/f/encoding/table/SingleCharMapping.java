/*
 * Maps exactly one code, start, to one fixed character, which both appendTo and mapCode return
 * whatever code is passed.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

final class SingleCharMapping implements Mapping {

	private final CMapParser parser;

	private int length;

	private char value;

	private long start;

	SingleCharMapping(final CMapParser parser, final long start, final int length, final char value) {

		this.parser = parser;

		this.start = start;
		this.length = length;
		this.value = value;

	}

	public boolean covers(final long c) {

		boolean b;

		// With flag zero only the code equal to start is covered; a nonzero flag inverts the
		// result.
		b = (this.start == c);

		if (CMapParser.flag!=0)
			return !b;
		else
			return b;

	}

	public int getLength() {

		return this.length;

	}

	public void appendTo(final CodeBuffer result, final long c) {

		result.append(this.value);

	}

	public int mapCode(final int i) {

		return this.value;

	}

}
