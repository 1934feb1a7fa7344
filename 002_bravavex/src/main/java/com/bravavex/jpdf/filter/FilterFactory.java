/*
 * Builds the decode and encode stream chains for PDF stream objects. A stream's filter entry may
 * be a single name or an array of names, and its parameter entry is a matching dictionary or array
 * of dictionaries. For decoding, each filter wraps the InputStream built so far. For encoding,
 * each filter wraps the OutputStream built so far, and the innermost stream writes into the
 * stream's content buffer. One shared instance is created in the static initializer, after the
 * message table is filled, and callers get it through getInstance.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilterFactory {

	/**
	 * Sole instance, assigned at the end of the static block so that the message table is ready
	 * before any method can use it.
	 */
	private static final FilterFactory INSTANCE;

	/**
	 * Message texts used by this class: entries 3 and 4 go to the error log for unknown decode
	 * filters, entries 1 and 2 wrap unsupported encode filter names, and entry 0 prefixes unknown
	 * encode filter names.
	 */
	private static final String[] strings;
	// Decodes the obfuscated message strings.
	static {
		// Each of the five entries is built the same way: every character of its literal is XORed
		// with a key picked by the character's position modulo 5, and the result is interned and
		// stored at the matching index.
		String[] strs = new String[5];
		
		String val0;
		char[] chars0 = ("").toCharArray();
		int key0, length0 = chars0 . length;
		for (int index0 = 0; length0 > index0; ++index0) {
			switch (index0 % 5) {
				case 0: key0 = 17; break;
				case 1: key0 = 62; break;
				case 2: key0 = 124; break;
				case 3: key0 = 102; break;
				default: key0 = 29; break;
			}
			chars0[index0] ^= key0;
		}
		val0 = new String(chars0).intern();
		strs[ 0 ] = val0;
		
		String val1;
		char[] chars1 = ("").toCharArray();
		int key1, length1 = chars1 . length;
		for (int index1 = 0; length1 > index1; ++index1) {
			switch (index1 % 5) {
				case 0: key1 = 17; break;
				case 1: key1 = 62; break;
				case 2: key1 = 124; break;
				case 3: key1 = 102; break;
				default: key1 = 29; break;
			}
			chars1[index1] ^= key1;
		}
		val1 = new String(chars1).intern();
		strs[ 1 ] = val1;
		
		String val2;
		char[] chars2 = ("").toCharArray();
		int key2, length2 = chars2 . length;
		for (int index2 = 0; length2 > index2; ++index2) {
			switch (index2 % 5) {
				case 0: key2 = 17; break;
				case 1: key2 = 62; break;
				case 2: key2 = 124; break;
				case 3: key2 = 102; break;
				default: key2 = 29; break;
			}
			chars2[index2] ^= key2;
		}
		val2 = new String(chars2).intern();
		strs[ 2 ] = val2;
		
		String val3;
		char[] chars3 = ("").toCharArray();
		int key3, length3 = chars3 . length;
		for (int index3 = 0; length3 > index3; ++index3) {
			switch (index3 % 5) {
				case 0: key3 = 17; break;
				case 1: key3 = 62; break;
				case 2: key3 = 124; break;
				case 3: key3 = 102; break;
				default: key3 = 29; break;
			}
			chars3[index3] ^= key3;
		}
		val3 = new String(chars3).intern();
		strs[ 3 ] = val3;
		
		String val4;
		char[] chars4 = ("").toCharArray();
		int key4, length4 = chars4 . length;
		for (int index4 = 0; length4 > index4; ++index4) {
			switch (index4 % 5) {
				case 0: key4 = 17; break;
				case 1: key4 = 62; break;
				case 2: key4 = 124; break;
				case 3: key4 = 102; break;
				default: key4 = 29; break;
			}
			chars4[index4] ^= key4;
		}
		val4 = new String(chars4).intern();
		strs[ 4 ] = val4;
		
		strings = strs;
		INSTANCE = new FilterFactory();
	}

	public static FilterFactory getInstance() {
		return INSTANCE;
	}

	private FilterFactory() {
		// do not instantiate
	}

	/**
	 * Reads a filter parameter from the per-filter dictionary first and falls back to the stream's
	 * own dictionary only when params is null or has no such entry. A null result means the entry
	 * is absent in both places.
	 */
	private PdfObject lookupParam(final PdfStream stream,
			final PdfDictionary params, final PdfName2 name) throws JpdfException,
			IOException {
		PdfObject param = null;

		if (params != null) {
			param = params.get(name);
		}

		if (param == null) {
			param = stream.get(name);
		}

		return param;
	}

	/**
	 * Wraps source in the decoder for one filter name and returns the new outer stream. Identity
	 * and DCT return source unchanged, so DCT data stays encoded. JBIG2 and unrecognised names
	 * return the shared empty stream, so any data after them is dropped.
	 */
	private InputStream applyDecodeFilter(final PdfStream stream,
			final PdfName2 filter, final PdfDictionary params,
			InputStream source) throws JpdfException, IOException {
		if (filter.matches(PdfKeys.FLATE_DECODE)) {
			source = new FlateInputStream(source);

			PdfNumber predictor = (PdfNumber) lookupParam(stream, params,
					PdfKeys.PREDICTOR);

			// An absent predictor or a value of 1 leaves the inflated bytes as they are. Any other
			// value, for example 12, adds a ByteCipherInputStream on top of the FlateInputStream.
			if (predictor != null && predictor.intValue() != 1) {
				source = new ByteCipherInputStream(source, stream, params);
			}
		} else if (filter.matches(PdfKeys.IDENTITY_DECODE)) {
			// data is passed through unchanged
		} else if (filter.matches(PdfKeys.ASCII85_DECODE)
				|| filter.matches(PdfKeys.ASCII85_DECODE_ABBREVIATION)) {
			source = new Ascii85Decoder(source);
		} else if (filter.matches(PdfKeys.ASCII_HEX_DECODE)) {
			source = new AsciiHexDecoder(source);
		} else if (filter.matches(PdfKeys.RUN_LENGTH_DECODE)) {
			source = new RunLengthInputStream(source);
		} else if (filter.matches(PdfKeys.LZW_DECODE)) {
			source = new LzwInputStream(source);
		} else if (filter.matches(PdfKeys.CRYPT_DECODE)) {
			source = new DecryptingInputStream(source, stream, params);

			PdfNumber predictor = (PdfNumber) lookupParam(stream, params,
					PdfKeys.PREDICTOR);

			if (predictor != null && predictor.intValue() != 1) {
				source = new ByteCipherInputStream(source, stream, params);
			}
		} else if (filter.matches(PdfKeys.CCITT_FAX_DECODE)) {
			source = new CcittFaxInputStream(source, stream, params);
		} else if (filter.matches(PdfKeys.JBIG2_DECODE)) {
			// JBIG2 is not decoded here; the stream records an error, and readers see no bytes.
			stream.getErrors().add(PdfError.UNSUPPORTED_FILTER);
			source = EmptyInputStream.INSTANCE;
		} else if (filter.matches(PdfKeys.DCT_DECODE)) {
			// data is passed through unchanged
		} else {
			// An unknown filter is only logged, not thrown, so decoding goes on and yields an
			// empty stream.
			Logger.reportError(strings[ 4 ] , strings[ 3 ] + filter);
			source = EmptyInputStream.INSTANCE;
		}

		return source;
	}

	/**
	 * Returns a stream of the decoded content. The object from getLengthObject is treated as the
	 * filter name or filter array, and getFilter supplies the matching parameters.
	 */
	public InputStream getDecodedStream(final PdfStream stream)
			throws JpdfException, IOException {
		PdfObject filter = stream.getLengthObject();

		if (filter != null) {
			InputStream decoded = new ByteBufferInputStream(stream.getContent());

			if (PdfName2.isName(filter))
				decoded = applyDecodeFilter(stream, (PdfName2) filter,
						(PdfDictionary) stream.getFilter(), decoded);
			else {
				// Filters apply in array order: with [ASCIIHexDecode FlateDecode], hex decoding
				// reads the raw bytes and inflation reads its output.
				PdfArray array = (PdfArray) filter;
				PdfArray parms = (PdfArray) stream.getFilter();

				for (int i = 0; i < array.size(); ++i) {
					PdfName2 name = (PdfName2) array.get(i);
					PdfDictionary dict = null;

					// Parameters are matched to filters by index. A missing or PdfNull entry gives
					// that filter no dictionary, so lookupParam falls back to the stream
					// dictionary.
					if (parms != null) {
						PdfObject param = parms.get(i);

						if (param != null && !PdfNull.isNull(param))
							dict = (PdfDictionary) param;
					}

					decoded = applyDecodeFilter(stream, name, dict, decoded);
				}
			}

			return decoded;
		}

		// Without filters, the raw content is returned as is, or the shared empty stream when it
		// holds no bytes.
		ByteArrayBuilder content = stream.getContent();

		if (content.getLength() > 0)
			return new ByteBufferInputStream(content);

		return EmptyInputStream.INSTANCE;
	}

	/**
	 * Wraps source in the encoder for one filter name. Flate may add a ByteCipherOutputStream,
	 * under the same predictor rule as decoding. LZW, Crypt, CCITTFax, JBIG2 and DCT throw with
	 * entries 2 and 1 around the name, and any other name throws with entry 0.
	 */
	private OutputStream applyEncodeFilter(final PdfStream stream,
			final PdfName2 filter, final PdfDictionary params, OutputStream source)
			throws JpdfException, IOException {
		if (filter.matches(PdfKeys.ASCII85_DECODE))
			source = new Ascii85OutputStream(source);
		else if (filter.matches(PdfKeys.FLATE_DECODE)) {
			source = new FlateOutputStream(source);

			PdfNumber predictor = (PdfNumber) lookupParam(stream, params,
					PdfKeys.PREDICTOR);

			if (predictor != null && predictor.intValue() != 1) {
				source = new ByteCipherOutputStream(source, stream, params);
			}
		} else if (filter.matches(PdfKeys.IDENTITY_DECODE)) {
			// data is passed through unchanged
		} else if (filter.matches(PdfKeys.ASCII_HEX_DECODE))
			source = new AsciiHexEncoder(
					source);
		else if (filter.matches(PdfKeys.RUN_LENGTH_DECODE))
			source = new RunLengthOutputStream(source);
		else if (filter.matches(PdfKeys.LZW_DECODE))
			throw new JpdfException(strings[ 2 ] + filter
					+ strings[ 1 ]);
		else if (filter.matches(PdfKeys.CRYPT_DECODE))
			throw new JpdfException(strings[ 2 ] + filter
					+ strings[ 1 ]);
		else if (filter.matches(PdfKeys.CCITT_FAX_DECODE))
			throw new JpdfException(strings[ 2 ] + filter
					+ strings[ 1 ]);
		else if (filter.matches(PdfKeys.JBIG2_DECODE))
			throw new JpdfException(strings[ 2 ] + filter
					+ strings[ 1 ]);
		else if (filter.matches(PdfKeys.DCT_DECODE))
			throw new JpdfException(strings[ 2 ] + filter
					+ strings[ 1 ]);
		else
			throw new JpdfException(strings[ 0 ] + filter);

		return source;
	}

	/**
	 * Returns a stream whose written bytes are encoded and stored through a BufferOutputStream
	 * into the stream's content buffer.
	 */
	public OutputStream getEncodedStream(final PdfStream stream)
			throws JpdfException, IOException {
		ByteArrayBuilder array = stream.getContent();
		OutputStream bos = new BufferOutputStream(array, stream);
		PdfObject filter = stream.getLengthObject();

		if (filter == null) {
			array = stream.getContent();
			bos = new BufferOutputStream(array, stream);
		} else {

			if (PdfName2.isName(filter))
				bos = applyEncodeFilter(stream, (PdfName2) filter,
						(PdfDictionary) stream.getFilter(), bos);
			else {
				PdfArray array2 = (PdfArray) filter;
				PdfArray parms = (PdfArray) stream.getFilter();

				// Each filter wraps the previous one, so with [ASCIIHexDecode FlateDecode] the
				// data written is deflated first and then hex-encoded into the buffer. That is the
				// reverse of the decode order, so getDecodedStream reads it back.
				for (int i = 0; i < array2.size(); ++i) {
					PdfName2 name = (PdfName2) array2.get(i);
					PdfDictionary dict = null;

					if (parms != null) {
						PdfObject param = parms.get(i);

						if (param != null && !PdfNull.isNull(param))
							dict = (PdfDictionary) param;
					}

					bos = applyEncodeFilter(stream, name, dict, bos);
				}
			}
		}

		// The caller writes to this outermost stream, and data reaches the buffer only through the
		// whole chain.
		return bos;
	}

}
