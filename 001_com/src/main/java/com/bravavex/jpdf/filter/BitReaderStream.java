/*
 * Reads bit fields of a chosen width from the inherited input buffer, most significant bit first.
 * Bytes are shifted into a long and consumed there, so decodeChunk does nothing and no output
 * buffer is allocated.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;

public final class BitReaderStream extends DecodeFilterStream {
	private int bitCount = 0;

	private long bitBuffer = 0;

	public BitReaderStream(InputStream inStream) {
		this(inStream, 2048, 0);
	}

	protected BitReaderStream(InputStream inStream, int inBufSize,
			int outBufSize) {

		super(inStream, inBufSize, 0, 0);

	}

	public void decodeChunk() {
	}

	public void mark(int limit) {
		super.markPos = -1;
	}

	public boolean markSupported() {
		return false;
	}

	/**
	 * Counts buffered bits, not bytes.
	 */
	public int available() {
		return bitCount;

	}

	public long readBits(int bitCnt) throws IOException {
		if (pendingException != null) {
			throw pendingException;
		}

		if (endOfData) {
			return -1;
		}

		// A zero-bit request discards the buffered bits, so the next read starts on a byte
		// boundary.
		if (bitCnt == 0) {
			bitCount = 0;
			return 0;

		}

		while (bitCount < bitCnt) {
			if (inputLimit <= inputPos && !fillInput())
				break;
			bitBuffer = (bitBuffer << 8)
					+ (0377 & inputBuffer[inputPos++]);

			bitCount += 8;
		}

		if (bitCount < bitCnt) {
			// input ran out: hand out the remaining bits and end the stream
			pendingException = new FilterException(errorMessage);
			bitCnt = bitCount;
			endOfData = true;
		}
		if (bitCount == 0) {
			endOfData = true;
			return -1;
		}

		// For 3 bits from byte 0xB5, bitCount drops from 8 to 5 and (0xB5 >> 5) & 7 returns 5.
		// Older high bits are masked off, and bitCnt must stay at or below 57 so that up to bitCnt
		// + 7 buffered bits fit in 64.
		int maskBitCount = bitCnt;
		long mask = ((1L << maskBitCount) - 1);

		bitCount = bitCount - bitCnt;

		return mask & (bitBuffer >> bitCount);
	}

	private static final String errorMessage;
	static {
		// the message is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		errorMessage = new String(chars).intern();
	}
}
