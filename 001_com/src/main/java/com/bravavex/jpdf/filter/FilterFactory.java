package com.bravavex.jpdf.filter;

import com.bravavex.io.BufferInputStream;
import com.bravavex.io.BufferOutputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The FilterFactory creates the decoding and encoding streams for the filters
 * named by a PDF stream. Several filters may be chained on a single stream.
 */
public final class FilterFactory {

	/** directly created singleton instance */
	private static final FilterFactory INSTANCE = new FilterFactory();

	/**
	 * Singleton accessor. Always use the FilterFactory to create stream
	 * filters.
	 */
	public static FilterFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Default constructor
	 */
	private FilterFactory() {
	}

	/**
	 * Creates an input stream that decodes the data of the given stream
	 * through the filters given in the <code>/Filter</code> dictionary entry.
	 * If the dictionary entry is missing, the data is returned as it is. The
	 * return value will never be null.
	 */
	public InputStream createDecodeStream(PdfBufferStream stream)
			throws PdfException, IOException {
		return createDecodeStream(stream, stream.getLengthObject(),
				stream.getDecodeParms(), stream.getBuffer());
	}

	/** Part-002 name: the decoded data of a {@link PdfStream}. */
	public InputStream getDecodedStream(PdfStream stream)
			throws JpdfException, IOException {
		return createDecodeStream(stream, stream.getLengthObject(),
				stream.getFilter(), stream.getContent());
	}

	private InputStream createDecodeStream(PdfDictionary2 stream,
			PdfObject dictionaryValue, PdfObject decodeParms,
			ByteArrayBuilder buffer) throws PdfException, IOException {

		if (dictionaryValue == null) { // /Filter not specified
			if (buffer.length() > 0) {
				return new BufferInputStream(buffer);
			} else {
				return EmptyInputStream.INSTANCE;
			}
		}

		InputStream nextStream = new BufferInputStream(buffer);

		if (PdfName.isName(dictionaryValue)) {
			final PdfName filterName = (PdfName) dictionaryValue;
			final PdfDictionary2 decodeParmDict = (PdfDictionary2) decodeParms;
			nextStream = wrapDecodeStream(stream, filterName, decodeParmDict,
					nextStream);
		} else { // /Filter is a PdfArray
			final PdfArray filterNameArray = (PdfArray) dictionaryValue;
			final PdfArray streamParameterDicts = (PdfArray) decodeParms;

			for (int i = 0; i < filterNameArray.size(); i++) {
				final PdfName filterName = (PdfName) filterNameArray.get(i);
				PdfDictionary2 parameterDict = null;

				if (streamParameterDicts != null) {
					final PdfObject parameter = streamParameterDicts.get(i);
					if (parameter != null && !PdfNull.isNull(parameter))
						parameterDict = (PdfDictionary2) parameter;
				}

				nextStream = wrapDecodeStream(stream, filterName, parameterDict,
						nextStream);
			}
		}
		return nextStream;
	}

	/**
	 * Creates an output stream that encodes into the data of the given stream
	 * through the filters given in the <code>/Filter</code> dictionary entry.
	 * The return value will never be null.
	 */
	public OutputStream createEncodeStream(PdfBufferStream stream)
			throws PdfException, IOException {
		return createEncodeStream(stream, stream.getLengthObject(),
				stream.getDecodeParms(), new BufferOutputStream(stream.getBuffer(), stream));
	}

	/** Part-002 name: an output stream that encodes into a {@link PdfStream}. */
	public OutputStream getEncodedStream(PdfStream stream)
			throws JpdfException, IOException {
		return createEncodeStream(stream, stream.getLengthObject(),
				stream.getFilter(), new BufferOutputStream(stream.getContent(), stream));
	}

	private OutputStream createEncodeStream(PdfDictionary2 stream,
			PdfObject dictionaryValue, PdfObject decodeParms,
			OutputStream nextStream) throws PdfException, IOException {

		if (dictionaryValue == null) { // i.e., no filter
			return nextStream;
		}

		if (PdfName.isName(dictionaryValue)) {
			final PdfName filterName = (PdfName) dictionaryValue;
			final PdfDictionary2 parameterDict = (PdfDictionary2) decodeParms;
			nextStream = wrapEncodeStream(stream, filterName, parameterDict,
					nextStream);
		} else { // /Filter is a PdfArray
			final PdfArray filterNameArray = (PdfArray) dictionaryValue;
			final PdfArray streamParameterDicts = (PdfArray) decodeParms;

			for (int i = 0; i < filterNameArray.size(); i++) {
				final PdfName filterName = (PdfName) filterNameArray.get(i);
				PdfDictionary2 parameterDict = null;

				if (streamParameterDicts != null) {
					final PdfObject parameter = streamParameterDicts.get(i);
					if (parameter != null && !PdfNull.isNull(parameter))
						parameterDict = (PdfDictionary2) parameter;
				}

				nextStream = wrapEncodeStream(stream, filterName, parameterDict,
						nextStream);
			}
		}
		return nextStream;
	}

	// ******************************************************************************
	// ******************************************************************************

	/**
	 * Looks up a key in the parameter dictionary of a filter and, when it is
	 * missing there, in the stream dictionary itself.
	 */
	private PdfObject resolveParameter(PdfDictionary2 currentDict,
			PdfDictionary2 paramDict, PdfName keyName) throws PdfException,
			IOException {
		PdfObject param = null;
		if (paramDict != null)
			param = paramDict.get(keyName);

		if (param == null)
			param = currentDict.get(keyName);

		return param;
	}

	// ******************************************************************************
	// ******************************************************************************

	/**
	 * Given a filter name, with a generic parameter dict, return the matching
	 * InputStream.
	 */
	private InputStream wrapDecodeStream(PdfDictionary2 stream,
			PdfName name, PdfDictionary2 paramDict, InputStream in)
			throws PdfException, IOException {

		if (name.matches(PdfNames.FLATE_DECODE)) {
			FilterInputStream flate = new FlateInputStream(in);
			PdfNumber num2 = (PdfNumber)resolveParameter(stream, paramDict, PdfNames.PREDICTOR);
			if(num2 == null) return flate;
			if(num2.intValue()!=1) flate = new DecryptInputStream(flate, stream, paramDict);
			in = flate;
		} else if (name.matches(PdfNames.DCT_DECODE)) {
			// the data is passed on still encoded
		} else if (name.matches(PdfNames.ASCII85_DECODE)
				|| name.matches(PdfNames.ASCII85_DECODE_ALIAS)) {
			in = new Ascii85InputStream(in);
		} else if (name.matches(PdfNames.ASCII_HEX_DECODE)) {
			in = new AsciiHexInputStream(in);
		} else if (name.matches(PdfNames.RUN_LENGTH_DECODE)) {
			in = new RunLengthInputStream(in);
		} else if (name.matches(PdfNames.UNSUPPORTED_DECODE)) { // JPXDecode
			in = new LzwInputStream(in);
		} else if(name.matches(PdfNames.LZW_DECODE)) {
			FilterInputStream predictor = new PredictorInputStream(in, stream, paramDict);
			PdfNumber num = (PdfNumber)resolveParameter(stream, paramDict, PdfNames.PREDICTOR);
			if(num == null) return predictor;
			if(num.intValue()!=1) predictor = new DecryptInputStream(predictor, stream, paramDict);
			in = predictor;
		} else if (name.matches(PdfNames.CCITT_FAX_DECODE)) {
			in = new JbigInputStream(in, stream, paramDict);
		} else if (name.matches(PdfNames.JBIG2_DECODE)) {
			DebugLog.error(strings[4], strings[5]);
			stream.getDocument().reportError(ErrorEvent.UNSUPPORTED_FILTER);
			in = EmptyInputStream.INSTANCE;
		} else if (name.matches(PdfNames.CRYPT)) {
			DebugLog.error(strings[4], strings[3]);
			stream.getDocument().reportError(ErrorEvent.UNSUPPORTED_CRYPT);
			in = EmptyInputStream.INSTANCE;
		} else {
			// Just skip the unknown filter.
			DebugLog.info(strings[4], strings[6] + name);
			in = EmptyInputStream.INSTANCE;
		}
		return in;
	}

	/**
	 * Given a filter name, with a generic parameter dict, return the matching
	 * OutputStream.
	 */
	private OutputStream wrapEncodeStream(PdfDictionary2 stream,
			PdfName name, PdfDictionary2 paramDict, OutputStream out)
			throws PdfException, IOException {
		if (name.matches(PdfNames.ASCII85_DECODE))
			out = new Ascii85OutputStream(out);
		else if (name.matches(PdfNames.FLATE_DECODE)) {
			FilterOutputStream flate = new FlateOutputStream(out);
			PdfNumber num2 = (PdfNumber)resolveParameter(stream, paramDict, PdfNames.PREDICTOR);
			if(num2 == null) return flate;
			if(num2.intValue()!=1) flate = new PredictorOutputStream(flate, stream, paramDict);
			out = flate;
		} else if (name.matches(PdfNames.DCT_DECODE))
			return out;
		else if (name.matches(PdfNames.ASCII_HEX_DECODE))
			out = new AsciiHexOutputStream(out);
		else if (name.matches(PdfNames.RUN_LENGTH_DECODE))
			out = new RunLengthOutputStream(out);
		else if (name.matches(PdfNames.UNSUPPORTED_DECODE)) {
			String n = name.toString();
			String p = strings[0];
			String s = strings[2];
			throw new PdfException(p + n + s);
		} else if (name.matches(PdfNames.LZW_DECODE)) {
			String n = name.toString();
			String p = strings[0];
			String s = strings[2];
			throw new PdfException(p + n + s);
		} else if (name.matches(PdfNames.CCITT_FAX_DECODE)) {
			String n = name.toString();
			String p = strings[0];
			String s = strings[2];
			throw new PdfException(p + n + s);
		} else if (name.matches(PdfNames.JBIG2_DECODE)) {
			String n = name.toString();
			String p = strings[0];
			String s = strings[2];
			throw new PdfException(p + n + s);
		} else if (name.matches(PdfNames.CRYPT)) {
			String n = name.toString();
			String p = strings[0];
			String s = strings[2];
			throw new PdfException(p + n + s);
		} else {
			String n = name.toString();
			String p = strings[1];
			throw new PdfException(p + n);
		}
		return out;
	}

	/**
	 * Message texts, stored in mangled form.
	 */
	private static final String[] strings;

	static {
		String[] table = new String[7];
		table[0] = unmangle("");
		table[1] = unmangle("");
		table[2] = unmangle("");
		table[3] = unmangle("");
		table[4] = unmangle("");
		table[5] = unmangle("");
		table[6] = unmangle("");
		strings = table;
	}

	/**
	 * XORs every character with the repeating key 8, 46, 110, 48, 47.
	 */
	private static String unmangle(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
