package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

import java.io.IOException;

/**
 * Base implementation of the Encoding interface. Subclasses supply the
 * abstract methods.
 */

public abstract class BaseEncoding implements Encoding {

	public static int counter = 0;
	  static {
			final char[] ac = "".toCharArray();
			for (int j = 0, k = ac.length; j < k; j++) {
				ac[j] = (char) (ac[j] ^ "*\006\035\002@".charAt(j % 5));
			}

			message = new String(ac).intern();
		}
	private static final String message;

	public abstract boolean canEncode(final char c);

	/**
	 * Not supported: always throws a RuntimeException.
	 * 
	 * @throws PdfException
	 */
	public Encoding decode(final PdfArray differences,
			final FontBase fontContext) throws PdfException, IOException {
		throw new RuntimeException(message);
	}

	/**
	 * Decodes (starting from the specified position) a Code Buffer into a
	 * ByteBuilder using this Encoding.
	 */
	public abstract void decodeInto(final ByteArrayBuilder result,
			final CodeBuffer glyphCodeArray, final int index);

	/** Indicates what type of codes this Encoding uses. */
	public int getCodeLength() {
		return CODE_SINGLE;
	}

	/** Width in bytes, of the codes in this encoding */
	public abstract int getByteWidth();

	/**
	 * Converts a character code into a glyph code using this encoding.
	 */
	public abstract int toGlyph(final int code);

	/**
	 * Maps a code. This default implementation returns the code unchanged.
	 */
	public int mapCode(final int code) {
		return code; // default
	}

	public abstract void encodeTo(CodeBuffer codes, StringBuffer string,
			int offset);

}
