/*
 * Provides the buffering and chaining shared by decoding input streams. A subclass's decodeChunk
 * pulls encoded bytes from inputBuffer through fillInput and appends decoded bytes to
 * outputBuffer. read, skip and available consume outputBuffer between outputPos and outputLimit,
 * and call refill once it is empty. refill compacts the buffer, keeping any marked bytes, and then
 * decodes the next chunk. When the source is itself a DecodeFilterStream, fillInput refills it and
 * reads straight from its output buffer. Errors wait in pendingException until the buffered output
 * runs out.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DecodeFilterStream extends FilterInputStream {

	/**
	 * When true, fillInput marks the source before each read so that drainInput can rewind it and
	 * skip only the bytes actually consumed.
	 */
	protected boolean inputMarkable = false;

	protected int inputLimit;
	protected int inputPos;
	/**
	 * Headroom at the end of outputBuffer that compactOutput keeps free before it must move, grow
	 * or drop the mark.
	 */
	protected int reserve;
	protected byte[] inputBuffer = null;

	protected int outputLimit;
	protected int outputPos;
	protected byte[] outputBuffer = null;

	protected int markPos;
	protected int readLimit;

	/**
	 * Set instead of thrown during decoding; once set, refill and fillInput stop producing data.
	 */
	protected IOException pendingException;

	protected boolean needsFlush = false;
	protected boolean closeStream = true;
	protected boolean endOfData = false;

	// input, output, reserve
	protected DecodeFilterStream(InputStream in, int bufLen, int maxChunkLen, int reserve) {
		super(in);
		inputLimit = 0;
		inputPos = 0;
		outputLimit = 0;
		outputPos = 0;
		markPos = -1;
		readLimit = 0;
		pendingException = null;
		needsFlush = false;
		closeStream = true;
		endOfData = false;
		this.reserve = reserve;

		// The buffer holds one chunk plus the reserve and one spare byte; the defaults with a
		// reserve of 4 give 2053 bytes.
		outputBuffer = new byte[maxChunkLen + reserve + 1];

		if (in instanceof DecodeFilterStream) {
			// chained filters share the upstream output buffer
			inputBuffer = ((DecodeFilterStream) in).outputBuffer;
			inputMarkable = false;
		} else {
			if (needsFlush) {
				inputMarkable = in.markSupported();
				int len = (inputMarkable ? bufLen : 1);
				inputBuffer = new byte[len];
			} else {
				inputBuffer = new byte[bufLen];
			}
		}
	}

	protected DecodeFilterStream(InputStream in, int reserve) {
		this(in, 2048, 2048, reserve);
	}

	protected DecodeFilterStream(InputStream in) {
		this(in, 2048, 2048, 128);
	}

	@Override
	public int available() {
		// Decodes only when nothing is buffered, so the result is at most one chunk. It is 0 once
		// data has ended or an error is stored.
		if (outputLimit <= outputPos) {
			refill();
		}
		return outputLimit - outputPos;
	}

	@Override
	public void close() throws java.io.IOException {
		if (needsFlush)
			drainInput();
		if (closeStream)
			super.close();
	}

	public abstract void decodeChunk();

	@Override
	public void mark(int limit) {
		readLimit = limit;
		markPos = outputPos;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() {
		// Returns -1 whenever a refill adds nothing, whether at end of data or after a stored
		// error; only the array read and skip throw the stored error.
		if (outputLimit <= outputPos) {
			refill();
			if (outputLimit <= outputPos)
				return -1;
			else
				return outputBuffer[outputPos++] & 0xFF;
		}

		return outputBuffer[outputPos++] & 0xFF;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
		if (buffer == null)
			return (int) skip(length);

		if (length > 0) {
			if (outputLimit <= outputPos) {
				refill();
				if (outputLimit <= outputPos) {
					if (pendingException == null)
						return -1;
					else
						throw pendingException;
				}
			}

			// Copies only bytes already decoded, so a call can return fewer than requested before
			// the end. A length of zero or less is returned unchanged without decoding.
			int lenAvail = outputLimit - outputPos;
			if (length > lenAvail)
				length = lenAvail;
			System.arraycopy(outputBuffer, outputPos, buffer, offset, length);
			outputPos += length;
		}

		return length;
	}

	// Decodes and discards the rest of the data, then rewinds the source to the unused input.
	public void drainInput() {
		try {
			while (true) {
				if (endOfData || (pendingException != null)) {
					// The source was marked before the last read into inputBuffer. Resetting and
					// skipping inputPos therefore lands on the first byte this stream did not
					// consume, and a new mark is set there.
					if (inputMarkable && inputPos < inputLimit) {
						in.reset();
						in.skip(inputPos);
						in.mark(0);
					}
					break;
				}
				// Each skip discards at most one buffered chunk and returns -1 at the end. It
				// throws the stored error, which the catch keeps.
				long skipped = skip(Long.MAX_VALUE);
				if (skipped < 0) {
					endOfData = true;
				}
			}
		} catch (IOException ex) {
			if (pendingException == null)
				pendingException = ex;
		}
		// Leftover input is discarded either way, so later fillInput calls start from an empty
		// buffer.
		inputLimit = 0;
		inputPos = 0;
	}

	@Override
	public void reset() throws java.io.IOException {
		// markPos is -1 until mark is called, and again after compactOutput drops a mark that
		// outgrew its read limit.
		if (markPos < 0)
			throw new IOException(resetErrorMessage);
		outputPos = markPos;
	}

	@Override
	public long skip(long length) throws java.io.IOException {
		if (length > 0) {
			if (outputLimit <= outputPos) {
				refill();
				if (outputLimit <= outputPos) {
					if (pendingException == null)
						return -1;
					else
						throw pendingException;
				}
			}

			int lenAvail = outputLimit - outputPos;
			if (length > lenAvail)
				length = lenAvail;

			outputPos += (int) length;
		}

		return length;
	}

	protected void refill() {
		if (endOfData || (pendingException != null))
			return;
		compactOutput();
		decodeChunk();
	}

	protected boolean fillInput() {
		if (inputLimit > inputPos)
			return true;
		if (endOfData) {
			return false;
		} else if (pendingException != null) {
			return false;
		}
		try {
			if (inputMarkable) {
				in.mark(inputBuffer.length);
			}
			if (in instanceof DecodeFilterStream) {
				DecodeFilterStream filter = (DecodeFilterStream) in;
				// Writing back inputPos tells the upstream stream how much of its output has been
				// consumed, which its compaction relies on. Its buffer is re-read because that
				// compaction may have replaced it with a larger one.
				filter.outputPos = inputPos;
				filter.refill();
				inputBuffer = filter.outputBuffer;
				inputPos = filter.outputPos;
				inputLimit = filter.outputLimit;
			} else {
				inputPos = 0;
				// in.read returns -1 at the end of the source, which leaves inputLimit below
				// inputPos and makes this method return false.
				inputLimit = in.read(inputBuffer, inputPos, inputBuffer.length);
			}
		} catch (IOException ex) {
			pendingException = ex;
			return false;
		}
		return inputLimit > inputPos;
	}

	// Makes room in the output buffer, keeping the marked bytes while the mark is valid.
	protected void compactOutput() {
		while (true) {
			// Stops when there is no mark, or when more than reserve bytes of room remain past
			// outputPos.
			if (markPos < 0 || (outputBuffer.length > outputPos + reserve)) {
				break;
			} else if (markPos > 0) {
				// Moves the bytes from the mark up to outputPos to the front, so the mark becomes
				// 0 and outputPos shrinks by the old mark.
				outputPos -= markPos;
				System.arraycopy(outputBuffer, markPos, outputBuffer, 0, outputPos);
				markPos = 0;
			} else {
				// With the mark at 0, the buffer grows only if the read limit needs more than its
				// length; otherwise the mark is dropped. For length 2053, reserve 4 and read limit
				// 5000, the need is 5005 and doubling gives 4101, so 4101 bytes are allocated.
				int minReserve = readLimit + reserve + 1;
				if (minReserve > outputBuffer.length) {
					int minReserve2 = 2 * outputBuffer.length - (reserve + 1);
					if (minReserve2 > minReserve)
						minReserve2 = minReserve;
					byte[] bigBuf = new byte[minReserve2];
					System.arraycopy(outputBuffer, 0, bigBuf, 0, outputPos);
					outputBuffer = bigBuf;
				} else {
					markPos = -1;
					break;
				}
			}
		}
		// Without a mark, all consumed output is discarded; with one, new output is appended after
		// the kept bytes.
		if (markPos < 0)
			outputPos = 0;
		outputLimit = outputPos;
	}

	private static final String resetErrorMessage;
	static {
		// Each character is XOR-ed with a mask chosen by its position modulo 5 before the string
		// is interned.
		char[] data = "".toCharArray();

		for (int i = 0; i < data.length; i++) {
			char old_char = data[i];
			char mask;
			switch (i % 5) {
			case 0: mask = 0x2a; break;
			case 1: mask = 0x73; break;
			case 2: mask = 0x7c; break;
			case 3: mask = 0x6c; break;
			default: mask = 0x41; break;
			}
			char new_char = (char) (old_char ^ mask);
			data[i] = new_char;
		}
		resetErrorMessage = new String(data).intern();
	}

	public static boolean debugMode = false;
}
