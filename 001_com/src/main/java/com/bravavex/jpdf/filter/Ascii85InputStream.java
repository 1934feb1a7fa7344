/*
 * Decodes Ascii85 text into bytes on top of the shared buffered decoding stream. decodeChunk reads
 * characters through fillInput and gathers groups of up to five base-85 digits, then appends up to
 * four bytes per group to outputBuffer. A lookup table sorts each character into a digit,
 * whitespace, the 'z' shorthand or the '~' end marker. Four tables of digit multiples turn a group
 * into its 32-bit value by addition. Errors are stored in pendingException rather than thrown,
 * which stops decoding.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class Ascii85InputStream extends DecodeFilterStream {

	public Ascii85InputStream(InputStream in, int bufLen, int maxChunkLen) {
		super(in, bufLen, maxChunkLen, 4);
	}

	public Ascii85InputStream(InputStream in) {
		super(in, 4);
	}

	@Override
	public void decodeChunk() {
		// Decodes groups while at least four bytes of output space remain, since a full group
		// writes four. It stops at end of data or on the first stored error.
		while (outputLimit <= outputBuffer.length - 4 && !endOfData && (pendingException == null)) {
			int[] digit = this.digit;
			// The one digit array is reused, so it is cleared for every group; missing trailing
			// digits then count as zero.
			digit[0] = digit[1] = digit[2] = digit[3] = digit[4] = 0;

			boolean groupDone = false;
			int digitCount = 0;
			// collect up to five digits of one group
			while (!groupDone && digitCount < digit.length) {
				if (inputLimit <= inputPos) {
					// Input ran out inside a group with no end marker, so the digits gathered so
					// far produce no output.
					if (!fillInput()) {
						pendingException = new FilterException(errorMessages[2]);
						return;
					}
				}
				// Masking to seven bits keeps the index inside the 128-entry table; bytes above
				// 127 are read by their low seven bits.
				char ch = (char) (inputBuffer[inputPos++] & 0x7F);
				byte d = decodeTable[ch];
				if (d < WHITESPACE_MARK) {
					digit[digitCount++] = d;
					continue;
				}
				switch (d) {
				case WHITESPACE_MARK:
					break;
				// 'z' is accepted only at the start of a group. Setting the count to five with all
				// digits zero makes the full-group case write four zero bytes.
				case ZERO_MARK:
					if (digitCount != 0)
						pendingException = new FilterException(errorMessages[5]);
					else
						digitCount = digit.length;
					groupDone = true;
					break;
				case EOD_MARK:
					// The end marker is two characters, so the byte after '~' must be '>'. End of
					// data is set even when it is not, together with the error.
					if (inputLimit <= inputPos && !fillInput()) {
						pendingException = new FilterException(errorMessages[4]);
					} else {
						ch = (char) (inputBuffer[inputPos++] & 0xFF);
						if (ch != '>')
							pendingException = new FilterException(errorMessages[4]);
						endOfData = true;
					}
					groupDone = true;
					break;
				default:
					pendingException = new FilterException(errorMessages[3]);
					groupDone = true;
					break;
				}
			}

			// Each table holds multiples of one power of 85, so digits 0,0,0,0,1 sum to 1 and the
			// group writes 00 00 00 01.
			long value = fourthPowers[digit[0]] + thirdPowers[digit[1]] + secondPowers[digit[2]]
					+ firstPowers[digit[3]] + digit[4];

			// Five digits can reach 85^5-1, which is above the 32-bit maximum; such a group is
			// reported and writes nothing.
			if (value > 0xFFFFFFFFL) {
				pendingException = new FilterException(errorMessages[0]);
				digitCount = 0;
			}

			switch (digitCount) {
			default:
				break;
			case 5:
				outputBuffer[outputLimit++] = (byte) (value >>> 24);
				outputBuffer[outputLimit++] = (byte) (value >>> 16);
				outputBuffer[outputLimit++] = (byte) (value >>> 8);
				outputBuffer[outputLimit++] = (byte) value;
				break;
			// A short group of n digits yields n-1 bytes. The value is raised by all ones below
			// the kept bytes before its high bytes are taken.
			case 4:
				value += 0xFFL;
				outputBuffer[outputLimit++] = (byte) (value >>> 24);
				outputBuffer[outputLimit++] = (byte) (value >>> 16);
				outputBuffer[outputLimit++] = (byte) (value >>> 8);
				break;
			case 3:
				value += 0xFFFFL;
				outputBuffer[outputLimit++] = (byte) (value >>> 24);
				outputBuffer[outputLimit++] = (byte) (value >>> 16);
				break;
			case 1:
				// a single trailing digit is invalid
				pendingException = new FilterException(errorMessages[1]);
				// fall through
			case 2:
				// For the digits 0 and 27 ('!' and '<'), the value is 27*614125 = 16581375. Adding
				// 0xFFFFFF gives 33358590, whose top byte is 1.
				outputBuffer[outputLimit++] = (byte) (value + 0xFFFFFFL >>> 24);
				break;
			}
		}
	}

	private int[] digit = new int[5];

	private static long[] fourthPowers;
	private static int[] thirdPowers;
	private static int[] secondPowers;
	private static short[] firstPowers;
	static {
		fourthPowers = new long[85];
		thirdPowers = new int[85];
		secondPowers = new int[85];
		firstPowers = new short[85];

		int n3;
		int n2;
		// n3, n2, n1 and n0 are 85, 85^2, 85^3 and 85^4, and the loop adds them step by step so
		// that index i holds i times each power. The fourth table is long because 84*85^4 exceeds
		// the int range, while 84*85 = 7140 fits a short.
		int n1 = (n2 = (n3 = 85) * 85) * 85;
		long n0 = n1 * 85L;
		long v0 = 0L;
		int v1 = 0;
		int v2 = 0;
		short v3 = 0;
		for (int i = 0; i < 85; i++) {
			fourthPowers[i] = v0;
			v0 += n0;
			thirdPowers[i] = v1;
			v1 += n1;
			secondPowers[i] = v2;
			v2 += n2;
			firstPowers[i] = v3;
			v3 += n3;
		}
	}

	private static final int WHITESPACE_MARK = 85;
	private static final int ZERO_MARK = 86;
	private static final int EOD_MARK = 87;
	private static final int INVALID_MARK = 88;
	private static byte[] decodeTable;
	static {
		decodeTable = new byte[128];
		for (int ch = 0; ch < 128; ch++) {
			byte d;
			switch (ch) {
			case '\b':
			case '\t':
			case '\n':
			case '\f':
			case '\r':
			case ' ':
				d = WHITESPACE_MARK;
				break;
			case 'z':
				d = ZERO_MARK;
				break;
			case '~':
				d = EOD_MARK;
				break;
			default:
				// Characters '!' through 'u' map to digit values 0 to 84. Any other unlisted
				// character gets the invalid mark, which decodeChunk reports as an error.
				d = ((ch < 33 || ch > 117) ? INVALID_MARK : (byte) (ch - 33));
				break;
			}
			decodeTable[ch] = d;
		}
	}

	private static final String[] errorMessages = { "", "", "", "", "", "" };
	static {
		// Each message is rebuilt by XOR-ing every character with a mask chosen by its position
		// modulo 5, then interned.
		for (int i = 0; i < errorMessages.length; i++) {
			char[] data = errorMessages[i].toCharArray();

			for (int j = 0; j < data.length; j++) {
				char old_char = data[j];
				char mask;
				switch (j % 5) {
				case 0: mask = 0x68; break;
				case 1: mask = 0x39; break;
				case 2: mask = 0x31; break;
				case 3: mask = 0x1f; break;
				default: mask = 0x5c; break;
				}
				char new_char = (char) (old_char ^ mask);
				data[j] = new_char;
			}
			errorMessages[i] = new String(data).intern();
		}
	}
}
