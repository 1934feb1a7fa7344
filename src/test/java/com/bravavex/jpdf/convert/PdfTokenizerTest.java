package com.bravavex.jpdf.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ReadAheadInputStream;

/** Tokens and counted binary data read from a font or content stream (the glyph data of a Type 1 font). */
class PdfTokenizerTest {

	@Test
	void countedBytesLeaveTheNextTokenWhole() throws Exception {
		PdfTokenizer tokens = new PdfTokenizer(new ReadAheadInputStream(new ByteArrayInputStream("abcND next".getBytes(StandardCharsets.ISO_8859_1))));
		ByteArrayBuilder data = new ByteArrayBuilder();
		tokens.readBytes(data, 3);
		assertEquals("abc", new String(data.toByteArray(), StandardCharsets.ISO_8859_1));
		assertEquals("ND", tokens.nextToken());
	}
}
