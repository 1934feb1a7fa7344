/*
 * Contract between CMapEncoding and a code table, covering decoding, code width, writing mode,
 * coverage and code mapping.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

public interface CharMapper {

	void decode(CodeBuffer result, StringBuffer string, int index);

	int getMatchedLength();

	int getWritingMode();

	boolean containsChar(char c);

	int mapCode(int code);

}
