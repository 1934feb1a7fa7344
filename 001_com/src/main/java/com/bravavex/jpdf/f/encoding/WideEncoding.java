/*
 * A two-byte encoding like its parent, but it reports code type 1 instead of the inherited 0 and
 * keeps its own singleton.
 */
package com.bravavex.jpdf.f.encoding;

public final class WideEncoding extends DoubleByteEncoding {
	private static final WideEncoding INSTANCE = new WideEncoding();

	private WideEncoding() {
		super();
	}

	public static Encoding getWideInstance() {
		return INSTANCE;
	}

	public int getCodeLength() {
		return 1;
	}
}
