/*
 * Decodes CCITT fax data by building the decoder reflectively over the raw stream and reading
 * through it. The constructor reads each parameter from the parameter dictionary first and from
 * the stream dictionary second, then derives the compression type from /K and /EndOfLine. Reads
 * afterwards turn every byte over unless /BlackIs1 is true. When /Rows is given, output stops
 * after exactly Rows times bytes-per-row bytes.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Decoding stream of the <code>/CCITTFaxDecode</code> filter (Group 3 and Group 4 fax data).
 * The decoding itself is handed on to the CCITT decoder of the TwelveMonkeys TIFF plugin
 * (com.twelvemonkeys.imageio:imageio-tiff); this class maps the filter parameters
 * (/K, /Columns, /Rows, /BlackIs1, /EncodedByteAlign, /EndOfLine) onto it.
 */
final class JbigInputStream extends FilterInputStream {

	/**
	 * These names are resolved through param, so a key in the parameter dictionary shadows the
	 * same key in the stream dictionary.
	 */
	private static final PdfName K = PdfName.of("K");
	private static final PdfName ROWS = PdfName.of("Rows");
	private static final PdfName BLACK_IS_1 = PdfName.of("BlackIs1");
	private static final PdfName ENCODED_BYTE_ALIGN = PdfName.of("EncodedByteAlign");
	private static final PdfName END_OF_LINE = PdfName.of("EndOfLine");

	/** TIFF compression types and options understood by the decoder. */
	private static final int COMPRESSION_MODIFIED_HUFFMAN = 2;
	private static final int COMPRESSION_T4 = 3;
	private static final int COMPRESSION_T6 = 4;
	private static final long GROUP3OPT_2DENCODING = 1;

	private static final String DECODER_CLASS = "com.twelvemonkeys.imageio.plugins.tiff.CCITTFaxDecoderStream";

	/** the decoder writes black as 1; PDF's default (BlackIs1 false) wants black as 0 */
	private final boolean invert;

	/** bytes left to deliver (Rows * bytes per row), or -1 when /Rows is not given */
	private long remaining;

	public JbigInputStream(InputStream in, PdfDictionary2 stream, PdfDictionary2 params)
			throws PdfException, IOException {
		super(in);
		// Absent or non-numeric values take the defaults: K 0, Columns 1728, and Rows 0, which
		// means the height is unknown.
		int k = intParam(stream, params, K, 0);
		int columns = intParam(stream, params, PdfNames.COLUMNS, 1728);
		int rows = intParam(stream, params, ROWS, 0);
		boolean byteAlign = boolParam(stream, params, ENCODED_BYTE_ALIGN);
		boolean endOfLine = boolParam(stream, params, END_OF_LINE);
		invert = !boolParam(stream, params, BLACK_IS_1);

		int type;
		long options = 0;
		// K below 0 means pure two-dimensional coding (T6). K above 0 means mixed one- and
		// two-dimensional coding (T4 with the 2D option). K equal to 0 is one-dimensional: T4 when
		// end-of-line markers are present, otherwise Modified Huffman.
		if (k < 0) {
			type = COMPRESSION_T6;
		} else if (k > 0) {
			type = COMPRESSION_T4;
			options = GROUP3OPT_2DENCODING;
		} else {
			type = endOfLine ? COMPRESSION_T4 : COMPRESSION_MODIFIED_HUFFMAN;
		}
		// Rows are padded to whole bytes. For example, 1728 columns give (1728+7)/8 = 216 bytes
		// per row, so 100 rows cap the output at 21600 bytes.
		remaining = rows > 0 ? (long) rows * ((columns + 7) / 8) : -1;
		// The raw stream was handed to super first; the field is then replaced by the decoder
		// wrapping it, so every read below goes through decoding.
		this.in = createDecoder(in, columns, type, options, byteAlign);
	}

	/** The decoder class is not public in its package, so it is created through its public constructor. */
	private static InputStream createDecoder(InputStream in, int columns, int type, long options,
			boolean byteAlign) throws IOException {
		try {
			// Looking the class up by name needs the plugin only at run time; a missing class
			// arrives as ClassNotFoundException and leaves as an IOException.
			Constructor<?> ctor = Class.forName(DECODER_CLASS).getConstructor(InputStream.class,
					int.class, int.class, long.class, boolean.class);
			ctor.setAccessible(true);
			return (InputStream) ctor.newInstance(in, columns, type, options, byteAlign);
		} catch (InvocationTargetException e) {
			// Unwraps the constructor's own failure so the decoder's exception, not the reflection
			// wrapper, becomes the cause.
			throw new IOException(e.getCause());
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IOException(e);
		}
	}

	private static PdfObject param(PdfDictionary2 stream, PdfDictionary2 params, PdfName key)
			throws PdfException, IOException {
		// Returns null only when neither dictionary has the key.
		PdfObject value = null;
		if (params != null)
			value = params.get(key);
		if (value == null && stream != null)
			value = stream.get(key);
		return value;
	}

	private static int intParam(PdfDictionary2 stream, PdfDictionary2 params, PdfName key, int dflt)
			throws PdfException, IOException {
		PdfObject value = param(stream, params, key);
		// A value of any other type yields the default.
		return value instanceof PdfNumber ? ((PdfNumber) value).intValue() : dflt;
	}

	private static boolean boolParam(PdfDictionary2 stream, PdfDictionary2 params, PdfName key)
			throws PdfException, IOException {
		PdfObject value = param(stream, params, key);
		// A missing or non-boolean value counts as false.
		return value instanceof PdfBoolean && ((PdfBoolean) value).booleanValue();
	}

	public int read() throws IOException {
		// Once the row budget is spent, the stream ends even if the decoder could deliver more.
		if (remaining == 0)
			return -1;
		int b = in.read();
		if (b < 0)
			return -1;
		if (remaining > 0)
			remaining--;
		// Inversion flips all eight bits; for example, 0x0F becomes 0xF0.
		return invert ? (~b) & 0xFF : b;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (remaining == 0)
			return -1;
		// Clipping the request to the budget keeps bytes past the last row from being returned.
		if (remaining > 0 && length > remaining)
			length = (int) remaining;
		int count = in.read(buffer, offset, length);
		// Zero or end-of-stream is passed on without touching the budget or the buffer.
		if (count <= 0)
			return count;
		if (remaining > 0)
			remaining -= count;
		if (invert) {
			for (int i = offset; i < offset + count; i++)
				buffer[i] = (byte) ~buffer[i];
		}
		return count;
	}

	public long skip(long n) throws IOException {
		byte[] scratch = new byte[1024];
		long skipped = 0;
		while (skipped < n) {
			// Skipping reads through read so that skipped bytes are charged against the row
			// budget.
			int count = read(scratch, 0, (int) Math.min(scratch.length, n - skipped));
			if (count <= 0)
				break;
			skipped += count;
		}
		return skipped;
	}

	public boolean markSupported() {
		return false;
	}
}
