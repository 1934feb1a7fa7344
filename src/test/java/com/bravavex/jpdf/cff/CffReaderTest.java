package com.bravavex.jpdf.cff;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 001: the dictionaries of an embedded CFF font. */
class CffReaderTest {

	@Test
	void aTwoByteOperandIsSigned(@TempDir Path dir) throws Exception {
		// FontBBox -1000 -200 1000 900: 28 and a 16-bit value, 28 with a negative one, then operator 5
		byte[] dict = { 28, (byte) 0xFC, 0x18, 28, (byte) 0xFF, 0x38, 28, 0x03, (byte) 0xE8, 28, 0x03, (byte) 0x84, 5 };
		File file = Files.write(dir.resolve("font.cff"), dict).toFile();
		CffReader reader = new CffReader(file);
		Object box = reader.readDict(0, dict.length).get("FontBBox");
		assertEquals(java.util.List.of(-1000, -200, 1000, 900), box);
	}
}
