/*
 * Maps codes from start to end inclusive onto byte sequences. Each sequence is taken from a clone
 * of the stored sequence, advanced by the code's offset from start.
 */
package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

final class ByteArrayMapping implements Mapping {
	private final CMapParser parser;

	private ByteSequence sequence;

	private long start, end;

	private int length;

	ByteArrayMapping(final CMapParser parser, final long start, final long end, final int length,
			final byte[] sequence) {

		this.parser = parser;

		this.start = start;
		this.end = end;
		this.length = length;
		this.sequence = new ByteSequence(sequence);

	}

	public int getLength() {
		return this.length;
	}

	public boolean covers(final long c) {

		if (CMapParser.flag!=0)
			return this.start != c;

		if (this.start > c)
			return false;

		return c <= this.end;

	}

	public void appendTo(final CodeBuffer result, final long c) {

		final int i = (int) (c - this.start);

		final byte[] theseBytes = ((ByteSequence) this.sequence.clone()).startAt(i).toBytes();

		result.appendBytes(theseBytes);

	}

	public int mapCode(final int c) {

		final int flag = CMapParser.flag;

		final int i = (int) (c - this.start);

		final byte[] theseBytes = ((ByteSequence) this.sequence.clone()).startAt(i).toBytes();

		int result = theseBytes.length;

		if (flag==0) {
			// With flag zero, a one-byte sequence gives its unsigned value and a two-byte sequence
			// gives a big-endian value (0x01, 0x02 gives 258); any other length gives 0.
			switch (result) {
			case 1:
				return (theseBytes[0]) & 255;
			case 2:
				result = (((theseBytes[0]) & 255) << 8) | ((theseBytes[1]) & 255);
				break;
			default:
				return 0;
			}
		}

		if (flag!=0) {
			// When flag is nonzero, the byte count is returned instead and PdfConfig.countEnabled
			// is incremented.
			PdfConfig.countEnabled++;
		}

		return result;

	}

}
