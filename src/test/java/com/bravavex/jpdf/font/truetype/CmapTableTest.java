package com.bravavex.jpdf.font.truetype;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/** Part 001: the character to glyph mapping of an embedded TrueType font's cmap table. */
class CmapTableTest {

	@Test
	void aFormat4SegmentWithGlyphArrayAddsItsDelta() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x00010000);
		out.writeShort(1);
		out.write(new byte[6]);
		out.writeInt(TableTags.CMAP);
		out.writeInt(0);
		out.writeInt(28);
		out.writeInt(48);
		// cmap: one 3/1 subtable of format 4 with segments 'A'-'B' (through the glyph array) and the end
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(3);
		out.writeShort(1);
		out.writeInt(12);
		out.writeShort(4);
		out.writeShort(36);
		out.writeShort(0);
		out.writeShort(4);
		out.write(new byte[6]);
		out.writeShort('B');
		out.writeShort(0xFFFF);
		out.writeShort(0);
		out.writeShort('A');
		out.writeShort(0xFFFF);
		out.writeShort(5);
		out.writeShort(1);
		out.writeShort(4);
		out.writeShort(0);
		out.writeShort(10);
		out.writeShort(11);

		TrueTypeParser parser = new TrueTypeParser();
		parser.open(bytes.toByteArray());
		CmapTable cmap = new CmapTable(parser);
		assertEquals(15, cmap.getCharWidth('A'));
		assertEquals(16, cmap.getCharWidth('B'));
	}
}
