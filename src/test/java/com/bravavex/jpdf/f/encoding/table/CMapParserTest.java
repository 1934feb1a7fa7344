package com.bravavex.jpdf.f.encoding.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

/** Text decoding through a character map built from the code sequences of a TrueType cmap. */
class CMapParserTest {

	private static int[] decode(CMapParser map, String text) {
		CodeBuffer codes = new CodeBuffer();
		map.decode(codes, new StringBuffer(text), 0);
		return codes.toArray();
	}

	@Test
	void aCodeEndingTheTextIsMappedAndOnlyTheSequenceIsCovered() {
		// two-byte codes 0x41..0x43 map to 'x', 'a', 'q'; 0x61..0x62 to the range 'm', 'n'
		CMapParser map = CMapParser.createWith(null, 0x41, 2, new char[] { 'x', 'a', 'q' });
		CMapParser.createWith(map, 0x61, 2, new char[] { 'm', 'n' });
		assertArrayEquals(new int[] { 'q' }, decode(map, "\0C"));
		assertArrayEquals(new int[] { 'n' }, decode(map, "\0b"));
		assertArrayEquals(new int[] { 65533 }, decode(map, "\0D"));
		assertArrayEquals(new int[] { 65533 }, decode(map, "\0c"));
	}
}
