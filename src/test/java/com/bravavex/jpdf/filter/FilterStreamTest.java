package com.bravavex.jpdf.filter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;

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
	void asciiHexEndsAtItsMarkerAndRefusesOtherCharacters() throws Exception {
		assertArrayEquals(bytes("Hello"), new AsciiHexInputStream(new ByteArrayInputStream(bytes("48 65 6C\n6C 6F>"))).readAllBytes());
		assertThrows(IOException.class, () -> new AsciiHexInputStream(new ByteArrayInputStream(bytes("4x>"))).readAllBytes());
	}

	@Test
	void thirtyTwoBitsAreReadAsOneValue() throws Exception {
		// sampled functions read samples of up to 32 bits
		assertEquals(0x89ABCDEFL, new BitReaderStream(new ByteArrayInputStream(new byte[] { (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF })).readBits(32));
	}

	@Test
	void runLengthCopiesAndRepeats() throws Exception {
		// 2 = copy the next 3 bytes; 254 = repeat the next byte 3 times; 128 = end of data
		InputStream in = new RunLengthInputStream(new ByteArrayInputStream(new byte[] { 2, 'a', 'b', 'c', (byte) 254, 'x', (byte) 128, 'z' }));
		assertArrayEquals(bytes("abcxxx"), in.readAllBytes());
	}

	@Test
	void lzwWithoutEarlyChangeWidensTheCodesOneCodeLater() throws Exception {
		// 280 bytes whose adjacent pairs all differ, so each is written as its own code; with
		// EarlyChange 0 the codes are 9 bits wide up to the 255th and 10 bits from then on
		byte[] expected = new byte[280];
		long bits = 0;
		int count = 0;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int k = 0; k < expected.length; k++)
			expected[k] = (byte) (k < 256 ? k : 2 * (k - 256));
		for (int k = 0; k <= expected.length; k++) {
			int code = k < expected.length ? expected[k] & 0xFF : 257;
			bits = bits << (k < 255 ? 9 : 10) | code;
			for (count += k < 255 ? 9 : 10; count >= 8; count -= 8)
				data.write((int) (bits >> (count - 8)));
		}
		data.write((int) (bits << (8 - count)));
		PdfDictionary2 parameters = new PdfDictionary2();
		parameters.put(PdfNames.EarlyChange, new PdfNumber(0));
		InputStream in = new PredictorInputStream(new ByteArrayInputStream(data.toByteArray()), null, parameters);
		assertArrayEquals(expected, in.readAllBytes());
	}

	@Test
	void pngUpPredictorAddsThePreviousRow() throws Exception {
		PdfDictionary2 parameters = new PdfDictionary2();
		parameters.put(PdfNames.PREDICTOR, new PdfNumber(12));
		parameters.put(PdfName.of("Columns"), new PdfNumber(2));
		// each row starts with its PNG filter type, 2 (Up)
		InputStream in = new DecryptInputStream(new ByteArrayInputStream(new byte[] { 2, 1, 2, 2, 1, 1 }), null, parameters);
		assertArrayEquals(new byte[] { 1, 2, 2, 3 }, in.readAllBytes());
	}
}
