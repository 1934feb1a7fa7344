package com.bravavex.jpdf.filter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Decoding of the ASCII filters and the run-length filter of a PDF stream. */
class FilterStreamTest {

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	void ascii85DecodesGroupsZeroAndEnd() throws Exception {
		byte[] expected = bytes("Hello World!\0\0\0\0");
		assertArrayEquals(expected, new Ascii85InputStream(new ByteArrayInputStream(bytes("87cURD]i,\"Ebo80z~>"))).readAllBytes());
		assertArrayEquals(expected, new Ascii85Decoder(new ByteArrayInputStream(bytes("87cUR D]i,\"Ebo80z~>"))).readAllBytes());
	}

	@Test
	void runLengthCopiesAndRepeats() throws Exception {
		// 2 = copy the next 3 bytes; 254 = repeat the next byte 3 times; 128 = end of data
		InputStream in = new RunLengthInputStream(new ByteArrayInputStream(new byte[] { 2, 'a', 'b', 'c', (byte) 254, 'x', (byte) 128, 'z' }));
		assertArrayEquals(bytes("abcxxx"), in.readAllBytes());
	}
}
