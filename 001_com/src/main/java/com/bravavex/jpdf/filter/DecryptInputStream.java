/*
 * Filters a stream byte by byte through a PredictorDecoder. decodeChunk takes each input byte,
 * passes it to decodeByte and stores the single result in the output buffer until the buffer is
 * full or input ends. An IOException from the decoder becomes a pending FilterException whose text
 * is the fixed message followed by the cause's message.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;

import java.io.IOException;
import java.io.InputStream;

public final class DecryptInputStream extends DecodeFilterStream {

	private PredictorDecoder decrypter;

	public DecryptInputStream(InputStream inStream) throws PdfException,
			IOException {
		this(inStream, null, null);
	}

	public DecryptInputStream(InputStream inStream,
			PdfDictionary2 fileStream, PdfDictionary2 rootNode)
			throws PdfException, IOException {
		super(inStream, 1);

		// The decoder is given this stream itself, while the protected constructor gives it the
		// upstream stream.
		decrypter = new PredictorDecoder(this, fileStream, rootNode);
	}

	protected DecryptInputStream(DecryptInputStream inStream, int inBufSize,
			int outBufSize, PdfDictionary2 fileStream, PdfDictionary2 rootNode)
			throws PdfException, IOException {
		super(inStream, inBufSize, outBufSize, 1);

		decrypter = new PredictorDecoder(inStream, fileStream, rootNode);
	}

	public void decodeChunk() {
		while (this.outputLimit <= (outputBuffer.length - 1)) {
			if (endOfData) {
				return;
			}
			if (pendingException != null) {
				return;
			}

			// Exhausted input ends the stream normally, with no error.
			if (inputLimit <= inputPos && !fillInput()) {
				endOfData = true;
				return;
			}
			int nextData = inputBuffer[inputPos++] & 0377;
			try {
				outputBuffer[outputLimit++] = (byte) decrypter
						.decodeByte(nextData);
			} catch (IOException e) {
				pendingException = new FilterException(errorMessage
						+ e.getMessage());
				break;
			}

		}
	}

	/**
	 * Returns the next raw input byte as 0 to 255, or -1 after setting endOfData when input is
	 * exhausted.
	 */
	int readByte() {

		if (inputLimit <= inputPos && !fillInput()) {
			endOfData = true;
			return -1;
		}
		return inputBuffer[inputPos++] & 0377;
	}


	private final static String errorMessage;
	static {
		// the message is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 92;
				break;
			default:
				mask = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		errorMessage = new String(chars).intern();
	}
}
