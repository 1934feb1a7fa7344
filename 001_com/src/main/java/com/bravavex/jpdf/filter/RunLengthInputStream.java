/*
 * Expands run-length encoded data in which each length byte announces one of three things: a
 * literal run copied from input, a repeated byte, or the end of data at 128. decodeChunk writes
 * whole runs into the output buffer and stores an error in pendingException when input ends inside
 * a run.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class RunLengthInputStream extends DecodeFilterStream {

	private static final int EOD_RUN_LENGTH = 128;

	protected RunLengthInputStream(InputStream inStream, int inBufSize,
			int outBufSize) {

		super(inStream, inBufSize, outBufSize, EOD_RUN_LENGTH);
	}

	protected RunLengthInputStream(InputStream inStream) {
		super(inStream, EOD_RUN_LENGTH);
	}

	public void decodeChunk( ) {
		// A run emits at most 128 bytes, so the loop only starts one while that much room is left.
		while (outputLimit <= (outputBuffer.length - 128)) {
			if (endOfData) {
				return;

			}
			if (pendingException != null) {
				return;

			}

			// Input ending where a length byte is expected is an error (errorMessages[2]), so the
			// data must end with 128.
			if (inputLimit <= inputPos && !fillInput()) {
				this.pendingException = new FilterException(
						errorMessages[2]);

				return;
			}
			int runLength = inputBuffer[inputPos++] & 0377;

			if (runLength == EOD_RUN_LENGTH) {
				this.endOfData = true;

				return;

			}
			if (runLength > EOD_RUN_LENGTH) {
				// the next byte is repeated 257 - runLength times
				int i = (256 - runLength);
				if (inputLimit <= inputPos && !fillInput()) {
					this.pendingException = new FilterException(
							errorMessages[0]);

					return;

				}
				int repeatData = inputBuffer[inputPos++] & 0377;

				while (i-- >= 0) {
					outputBuffer[outputLimit++] = (byte) repeatData;
				}
				continue;
			}

			// the next runLength + 1 bytes are copied as they are
			for (int i = runLength; i >= 0; i--) {
				if (inputLimit <= inputPos && !fillInput()) {
					this.pendingException = new FilterException(
							errorMessages[1]);

					return;
				}
				int nextData = inputBuffer[inputPos++] & 0377;
				outputBuffer[outputLimit++] = (byte) nextData;
			}
		}

	}

	private static final String[] errorMessages;
	static {
		// the messages are stored XOR-masked with a five-value key
		String[] str = { "", "", "" };
		for (int n = 0; n < str.length; n++) {
			char[] name1 = str[n].toCharArray();
			for (int i1 = 0; i1 < name1.length; i1++) {
				int mask1;
				switch (i1 % 5) {
				case 0:
					mask1 = 117;
					break;
				case 1:
					mask1 = 5;
					break;
				case 2:
					mask1 = 17;
					break;
				case 3:
					mask1 = 64;
					break;
				default:
					mask1 = 83;
					break;
				}
				name1[i1] = (char) (name1[i1] ^ mask1);
			}
			str[n] = new String(name1).intern();
		}

		errorMessages = str;
	}
}
