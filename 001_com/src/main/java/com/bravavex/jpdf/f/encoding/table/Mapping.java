package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

interface Mapping {

	public int getLength();

	public boolean covers(long c);

	public void appendTo(CodeBuffer result, long c);

	public int mapCode(int c);

	/** Alias of {@link #getLength()}. */
	default int getByteLength() {
		return getLength();
	}

	/** Alias of {@link #covers(long)}. */
	default boolean matches(long c) {
		return covers(c);
	}

	/** Alias of {@link #mapCode(int)}. */
	default int mapChar(int c) {
		return mapCode(c);
	}

}
