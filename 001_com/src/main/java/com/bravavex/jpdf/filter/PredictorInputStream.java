/*
 * Fills the output buffer by calling LzwCodec.decode, and also exposes package-level readers of
 * raw 8, 16 and 24-bit values from the inherited input buffer. The constructors build the codec
 * and then apply any EarlyChange value found in the supplied dictionaries, so configuration is
 * done before any read. A decode call that yields zero bytes ends the stream.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.io.InputStream;

final class PredictorInputStream extends DecodeFilterStream {

	private LzwCodec predictor;

	public PredictorInputStream(InputStream inStream) throws IOException,
			PdfException {
		this(inStream, null, null);
	}

	public PredictorInputStream(InputStream inStream,
			PdfDictionary2 fileStream, PdfDictionary2 rootNode)
			throws IOException, PdfException {
		super(inStream, 0);

		predictor = new LzwCodec(this);
		configure(fileStream, rootNode);
	}

	protected PredictorInputStream(InputStream inStream, int inBufSize,
			int outBufSize, PdfDictionary2 fileStream,
			PdfDictionary2 rootNode) throws IOException, PdfException {

		super(inStream, inBufSize, outBufSize, 0);
		// Unlike the public constructor, this one hands the codec the upstream stream rather than
		// this filter.
		predictor = new LzwCodec(inStream);

		configure(fileStream, rootNode);
	}

	private void configure(PdfDictionary2 fileStream, PdfDictionary2 rootNode)
			throws PdfException, IOException {

		PdfNumber param;
		// The cast throws ClassCastException if EarlyChange is present but is not a PdfNumber.
		// When the key is absent from both dictionaries, setEarlyChange is not called.
		param = (PdfNumber) findParam(fileStream, rootNode, PdfNames.EarlyChange);

		if (param != null) {
			predictor.setEarlyChange(param.intValue());
		}
	}

	// looks the parameter up in the dictionary first, then in the stream
	private PdfObject findParam(PdfDictionary2 fileStream,
			PdfDictionary2 rootNode, PdfName parmName) throws PdfException,
			IOException {
		PdfObject parameterObject = null;

		if (rootNode != null) {
			parameterObject = rootNode.get(parmName);
		}
		if (parameterObject == null && fileStream != null) {
			parameterObject = fileStream.get(parmName);
		}
		return parameterObject;
	}

	public void decodeChunk() {

		int decodeCount = 0;

		while (outputLimit < outputBuffer.length) {
			if (endOfData) {
				return;

			}

			if (pendingException != null) {
				return;

			}

			// Each call asks the codec for as many bytes as the buffer still has room for.
			decodeCount = predictor.decode(outputBuffer, outputLimit,
					(outputBuffer.length - outputLimit));

			outputLimit = outputLimit + decodeCount;
			if (decodeCount == 0) {

				endOfData = true;
				return;

			}
		}

	}

	int readByte() {

		// Only the first exhausted read stores an error; later ones return -1 and keep the
		// existing pendingException.
		int input = inputLimit > inputPos || fillInput() ? inputBuffer[inputPos++]
				& 0377
				: -1;
		if (input == -1) {
			if (pendingException != null)
				return -1;
			pendingException = new FilterException(errorMessage);
		}
		return input;

	}

	int readShort() {
		// Reads big-endian from bytes already buffered, without refilling: 0x01 0x02 gives 258.
		// Fewer than two buffered bytes give -1 and consume nothing.
		if (inputLimit - inputPos >= 2) {
			inputPos = inputPos + 2;

			return ((inputBuffer[inputPos - 2] & 0377) << 8)
					+ (inputBuffer[inputPos - 1] & 0377);
		} else
			return -1;
	}

	int readInt24() {

		// The same rule applies for three bytes: 0x01 0x02 0x03 gives 66051.
		if (inputLimit - inputPos >= 3) {
			inputPos = inputPos + 3;

			return ((inputBuffer[inputPos - 3] & 0377) << 16)
					+ ((inputBuffer[inputPos - 2] & 0377) << 8)
					+ (inputBuffer[inputPos - 1] & 0377);
		} else
			return -1;
	}

	int read24Bits() { return readInt24(); }

	int read16Bits() { return readShort(); }

	int read8Bits() { return readByte(); }

	private final static String errorMessage;
	static {
		// the message is stored XOR-masked with a five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 22;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		errorMessage = new String(chars).intern();
	}
}
