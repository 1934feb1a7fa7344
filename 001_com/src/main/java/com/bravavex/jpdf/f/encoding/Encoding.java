package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

import java.io.IOException;

/**
 * Defines the behaviour of an encoding.
 */

public interface Encoding {

	/**
	 * Code type constant, as returned by <code>getCodeLength()</code>.
	 */
	public static final int CODE_SINGLE = 0;

	/**
	 * Code type constant, as returned by <code>getCodeLength()</code>.
	 */
	public static final int CODE_MULTI = 1;

	/**
	 * Returns an Encoding with the given differences applied.
	 */
	public Encoding decode(final PdfArray differences,
			final FontBase fontContext) throws PdfException, IOException;

	/** Width in bytes, of the codes in this encoding */
	public int getByteWidth();

	/**
	 * Encodes (starting from the specified position) a string into a CodeBuffer
	 * using this Encoding.
	 */
	public void encodeTo(final CodeBuffer codes, final StringBuffer string,
			final int offset);

	/**
	 * Decodes (starting from the specified position) a Code Buffer into a
	 * ByteBuilder using this Encoding.
	 */
	public void decodeInto(final ByteArrayBuilder result, final CodeBuffer codes,
			final int offset);

	/** Indicates what type of codes this Encoding uses. */
	public int getCodeLength();

	/**
	 * For a given character, returns true if it can be represented in the
	 * Encoding's character set.
	 */
	public boolean canEncode(final char c);

	/**
	 * Converts a character code into a glyph code using this encoding.
	 */
	public int toGlyph(final int code);

	/** Maps a code. */
	public int mapCode(final int code);

	/** Alias of {@link #encodeTo}. */
	default void encode(final CodeBuffer codes, final StringBuffer string, final int offset) {
		encodeTo(codes, string, offset);
	}

	/** Alias of {@link #decode(PdfArray, FontBase)}. */
	default Encoding applyDifferences(final PdfArray differences, final FontBase fontContext)
			throws PdfException, IOException {
		return decode(differences, fontContext);
	}

	/** Alias of {@link #getByteWidth()}. */
	default int getBytesPerCode() {
		return getByteWidth();
	}

	/** Alias of {@link #canEncode(char)}. */
	default boolean contains(final char c) {
		return canEncode(c);
	}

	/** Alias of {@link #toGlyph(int)}. */
	default int lookup(final int code) {
		return toGlyph(code);
	}

	/** Alias of {@link #encodeTo}: reads the code at the offset into the buffer. */
	default void decode(final CodeBuffer codes, final StringBuffer string, final int offset) {
		encodeTo(codes, string, offset);
	}

	/** Alias of {@link #encodeTo}. */
	default void readCode(final CodeBuffer codes, final StringBuffer string, final int offset) {
		encodeTo(codes, string, offset);
	}

	/** Alias of {@link #canEncode(char)}. */
	default boolean isMapped(final char c) {
		return canEncode(c);
	}

	/** Alias of {@link #toGlyph(int)}. */
	default int lookupCode(final int code) {
		return toGlyph(code);
	}

	/** Alias of {@link #getCodeLength()}: the code type (1 for vertical writing). */
	default int getCodeType() {
		return getCodeLength();
	}

}
