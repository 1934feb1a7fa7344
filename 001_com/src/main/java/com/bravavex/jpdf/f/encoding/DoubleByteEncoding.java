/*
 * Packs two-byte codes big-endian into one value, either from a byte array in readChar or from two
 * consecutive string characters in encodeTo and encodeCounted; glyphs equal codes, and every
 * character counts as encodable.
 */
package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

public class DoubleByteEncoding extends BaseEncoding {

	private static final DoubleByteEncoding INSTANCE; 	  static {
	    final char[] ac = "".toCharArray();
		for (int i = 0, k = ac.length; i < k; i++) {
			ac[i] = (char) (ac[i] ^ ",,&\016R".charAt(i % 5));
		}
	    message = (new String(ac)).intern();
	        INSTANCE = new DoubleByteEncoding();
	    }
	    private static final String message;

	public static Encoding getInstance() {
		return INSTANCE;
	}

	protected DoubleByteEncoding() {
	}

	public int getByteWidth() {
		return 2;
	}

	public char readChar(final byte[] ab, final int i) {
		// The first byte is sign-extended before the shift, but the char cast keeps only the low
		// 16 bits, so bytes 0x81, 0x40 give 0x8140.
		return (char) (ab[i] << 8 | ab[i + 1] & 255);
	}

	public void encodeTo(final CodeBuffer codes, final StringBuffer cs, final int i) {
		// Reads positions i and i+1, so i+1 must be inside the buffer; only the second character
		// is masked to 8 bits.
		codes.append((cs.charAt(i) << 8) | (cs.charAt(i + 1) & 255));
	}

	public void encodeCounted(CodeBuffer codes, StringBuffer cs, int i) {
		codes.append((cs.charAt(i) << 8) | (cs.charAt(i + 1) & 255));
		if (PdfConfig.countEnabled!=0) {
			counter++;
		}
	}

	public void decodeInto(final ByteArrayBuilder result, final CodeBuffer codes, final int off) {
		
		throw new RuntimeException( message );
		
	}

	public boolean canEncode(final char c) {

		return true;

	}

	public int toGlyph(final int code) {

		return code;

	}

}
