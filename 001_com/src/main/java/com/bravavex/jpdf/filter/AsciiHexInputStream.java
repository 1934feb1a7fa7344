/*
 * Decodes hex-digit text into bytes: decodeChunk classifies each input character through a
 * 128-entry table, joins digit pairs into output bytes, skips whitespace and stops at '>'. Errors
 * are stored in pendingException rather than thrown, and filling stops once it or endOfData is
 * set.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

public final class AsciiHexInputStream extends DecodeFilterStream {

	/**
	 * All marker values exceed 15, so the val < 16 test in decodeChunk separates digit values from
	 * markers.
	 */
	private static final byte WHITESPACE_MARK = 85;

	private static final byte EOD_MARK = 87, INVALID_MARK = 88;

	/**
	 * Digits in either letter case map to 0 to 15, '>' to the end mark, six space and control
	 * characters to the skip mark, and the rest to the invalid mark.
	 */
	private static byte[] hexDigitValues = new byte[128];
	static {
		int i = 0;
		for (i = 0; i < 128; i++) {
			switch ((char) i) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				hexDigitValues[i] = (byte) (i - '0');
				break;

			case 'A':
			case 'a':
				hexDigitValues[i] = (byte) (10);
				break;
			case 'B':
			case 'b':
				hexDigitValues[i] = (byte) (11);
				break;

			case 'C':
			case 'c':
				hexDigitValues[i] = (byte) (12);
				break;

			case 'D':
			case 'd':
				hexDigitValues[i] = (byte) (13);
				break;

			case 'E':
			case 'e':
				hexDigitValues[i] = (byte) (14);
				break;

			case 'F':
			case 'f':
				hexDigitValues[i] = (byte) (15);
				break;
			case '>':
				hexDigitValues[i] = EOD_MARK;
				break;

			case '\b':
			case '\t':
			case '\n':
			case ' ':
			case '\f':
			case '\r':

				hexDigitValues[i] = WHITESPACE_MARK;
				break;
			default:
				hexDigitValues[i] = INVALID_MARK;
				break;
			}
		}
		
	}

	public AsciiHexInputStream(InputStream inStream, int inBufSize,
			int outBufSize) {
		super(inStream, inBufSize, outBufSize, 1);
	}

	public AsciiHexInputStream(InputStream inStream) {
		super(inStream, 1);
	}

	public void decodeChunk() {
		while (outputLimit <= (outputBuffer.length - 1)) {
			if (endOfData)
				return;
			if (pendingException != null)
				break;

			int outByte = 0;
			int shift = 4;

			// two hex digits make one output byte, whitespace is skipped
			while (shift >= 0) {
				// Running out of input is an error even between pairs (errorMessages[2]), so the
				// data must end with '>'.
				if (inputLimit <= inputPos && !fillInput()) {
					pendingException = new FilterException(
							errorMessages[2]);

					return;
				}
				// Masking with 0177 keeps the index inside the 128-entry table.
				int nextData = inputBuffer[inputPos++] & 0177;

				int val;
				val = hexDigitValues[nextData];

				// The first digit fills the high nibble: for "4F", 4 << 4 gives 64, then 15 << 0
				// adds 15 for 79, and shift falls to -4, which ends the pair.
				if (val < 16) {
					outByte = outByte + (val << shift);
					shift = shift - 4;
				} else if (val == WHITESPACE_MARK) {
					continue;
				} else if (val == INVALID_MARK) {
					pendingException = new FilterException(
							errorMessages[1]);
					break;
				} else {
					// A '>' after only one digit of a pair sets errorMessages[0].
					if (shift != 4) {
						pendingException = new FilterException(
								errorMessages[0]);
					}
					this.endOfData = true;
					break;
				}
			}
			if (shift != 4)
				outputBuffer[outputLimit++] = (byte) outByte;
		}
	}

	private static final String errorMessages[];
	static {
		// the messages are stored XOR-masked with a five-value key
		String[] str = { "", "", "" };
		for (int n = 0; n < str.length; n++) {
			char[] chars = str[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 71;
					break;
				default:
					mask = 123;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			str[n] = new String(chars).intern();
		}
		errorMessages = str;
	}
}
