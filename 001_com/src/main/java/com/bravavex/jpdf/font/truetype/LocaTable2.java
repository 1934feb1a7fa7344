package com.bravavex.jpdf.font.truetype;

import java.io.IOException;

/**
 * Class responsible for the interpretation of the
 * loca table of the TrueType font.
 */
public final class LocaTable2 {

	private int[] offsets;

	/**
	 * Creates the table from the data in the parser. Works for both
	 * the short and long formats.
	 * @param parser the TrueType font parser to use
	 * @param indexToLocFormat the format, 0=short, other=long
	 * @param glyphCount the number of glyphs in the font
	 * @throws IOException if there is an error parsing the file
	 */
	public LocaTable2(final TrueTypeParser parser, final int indexToLocFormat, final int glyphCount) throws IOException {
		final int tableSize = parser.seekTable(TableTags.LOCA);
		if (tableSize <= 1) {
			this.offsets = new int[0];
		} else {
			final int entrySize = indexToLocFormat == 0 ? 2 : 4;
			final int entryCount = Math.max(0, Math.min(glyphCount, tableSize / entrySize - 1) + 1);
			this.offsets = new int[entryCount];
			int idx = 0;
			switch(indexToLocFormat) {
			case 0 : while (idx < entryCount) {
				this.offsets[idx] = (parser.readUInt16() << 1);
				++idx;
			}
			break;
			default : while (idx < entryCount) {
				this.offsets[idx] = parser.readInt32();
				++idx;
			}
			}
		}
	}

	/**
	 * Returns the number of glyphs in the font.
	 * @return the glyph count
	 */
	public int getGlyphCount() {
		return this.offsets.length - 1;
	}

	/**
	 * Returns the offset to the glyph entry in the glyf table.
	 * @param index the glyph index.
	 * @return the offset
	 */
	public int getOffset(final int index) {
		return this.offsets[index];
	}

	/**
	 * Returns the length of the glyph in bytes.
	 * @param glyphIndex the glyph index
	 * @return the length
	 */
	public int getGlyphLength(final int glyphIndex) {
		if (glyphIndex < 0 || glyphIndex >= this.offsets.length - 1) {
			return 0;
		}
		return this.offsets[glyphIndex + 1] - this.offsets[glyphIndex];
	}

}
