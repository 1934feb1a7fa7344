package com.bravavex.jpdf.font.truetype;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.f.encoding.ByteMapEncoding;
import com.bravavex.jpdf.f.encoding.CMapEncoding;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;
import com.bravavex.jpdf.f.encoding.table.CMapParser;
import com.bravavex.jpdf.objects.PdfNames;

import java.awt.FontFormatException;
import java.io.IOException;

public final class CmapTable {

	private int[] segments;
	private Encoding subtable;

	/**
	 * creates a cmap table from the data in the parser. Tries the subtables
	 * for platform/encoding 3/0, 3/1 and 1/0 in this order. If the table is
	 * too small, a default encoding is used.
	 * @param parser the parser with the cmap table data in it
	 * @throws IOException if there is a problem parsing the file
	 * @throws FontFormatException if there is a problem parsing the file
	 */
	public CmapTable(final TrueTypeParser parser) throws FontFormatException, IOException {
		final int tableSize = parser.seekTable(TableTags.CMAP);
		if (tableSize < 4) {
			this.subtable = EncodingResolver.resolve(PdfNames.DEFAULT_ENCODING);
		} else {
			final int cmapOffset = parser.getPosition();
			parser.readUInt16(); // version
			this.segments = new int[parser.readUInt16() * 3];
			int idx = 0;
			while (idx < this.segments.length) {
				final int platformId = parser.readUInt16();
				final int encodingId = parser.readUInt16();
				final int offset = cmapOffset + parser.readInt32();

				this.segments[idx++] = platformId;
				this.segments[idx++] = encodingId;
				this.segments[idx++] = offset;
			}
			this.subtable = this.readSubtable(parser, 3, 0);
			if (this.subtable == null) {
				this.subtable = this.readSubtable(parser, 3, 1);
				if (this.subtable == null) {
					this.subtable = this.readSubtable(parser, 1, 0);
				}
			}
		}
	}

	private int findSegment(final int platformId, final int encodingId) {
		int result = -1;
		int idx = 0;
		while (idx < this.segments.length) {
			if (this.segments[idx] == platformId && this.segments[idx + 1] == encodingId) {
				result = this.segments[idx + 2];
				break;
			}
			idx += 3;
		}
		return result;
	}

	/**
	 * Returns a subtable for the given platform and encoding.
	 * @param parser the parser for reading the subtable data
	 * @param platformId the platform id to search table for
	 * @param encodingId the encoding id to search table for
	 * @return a table if a table was found with the given identifiers or null
	 * @throws IOException if there is an error parsing the file
	 */
	public Encoding readSubtable(final TrueTypeParser parser, final int platformId, final int encodingId) throws IOException {
		final int offset = this.findSegment(platformId, encodingId);
		if (offset == -1) {
			return null;
		}
		parser.seekTo(offset);
		final int format = parser.readUInt16();
		final int length = parser.readUInt16();
		parser.readUInt16(); // language
		switch(format) {
		case 0 :
		{
			// one byte per code for the rest of the subtable
			final int[] glyphs = new int[Math.max(0, length - 6)];
			int idx = 0;
			while (idx < glyphs.length) {
				glyphs[idx++] = parser.readUInt8();
			}
			return new ByteMapEncoding(glyphs);
		}
		case 6 :
		{
			int firstCode = parser.readUInt16(); // index of first valid character
			int valid = parser.readUInt16(); // length of valid range

			final char[] chars = new char[valid];
			int idx = 0;
			while (idx < valid) {
				chars[idx++] = (char) parser.readUInt16();
			}
			return CMapEncoding.fromTable(CMapParser.createWith(null, firstCode, 2, chars));
		}
		case 4 :
		{
			int rangeCount = parser.readUInt16() >> 1;
			parser.skipBytes(6); // skip the search range info

			final int[] endCounts = new int[rangeCount];
			int idx = 0;
			while (idx < rangeCount) {
				endCounts[idx++] = parser.readUInt16();
			}
			parser.skipBytes(2); // skip padding
			final int[] startCounts = new int[rangeCount];
			idx = 0;
			while (idx < rangeCount) {
				startCounts[idx++] = parser.readUInt16();
			}
			final int[] deltas = new int[rangeCount];
			idx = 0;
			while (idx < rangeCount) {
				deltas[idx++] = parser.readInt16();
			}
			CMapParser iterator = null;
			idx = 0;
			while (idx < rangeCount) {
				final int rangeOffset = parser.getPosition();
				final int idRangeOffset = parser.readUInt16();

				final int start = startCounts[idx];
				if (start == 65535) {
					idx++;
					continue;
				}
				final int end = endCounts[idx];
				if (end < start) {
					idx++;
					continue;
				}
				final int delta = deltas[idx];

				final char[] chars = new char[end - start + 1];
				int ch = start;
				int charIdx = 0;
				while (ch <= end) {
					int idxValue = 0;
					if (idRangeOffset != 0) { // idRangeOffset is relative to its own position in the table
						idxValue = rangeOffset + idRangeOffset + (ch - start) * 2;
						final int curPos = parser.getPosition();
						parser.seekTo(idxValue);
						idxValue = parser.readUInt16();
						parser.seekTo(curPos);
						if (idxValue != 0) {
							idxValue += deltas[idx];
						}
					} else {
						idxValue = (ch + delta) & 0xFFFF;
					}
					chars[charIdx++] = (char) idxValue;
					ch++;
				}
				iterator = CMapParser.createWith(iterator, start, 2, chars);
				idx++;
			}
			return CMapEncoding.fromTable(iterator);
		}
		default :
			DebugLog.info(strings[2], strings[1] + format + strings[0]);
		}
		return null;
	}

	/**
	 * Returns this table's encoding.
	 * @return the encoding
	 */
	public Encoding getSubtable() {
		return this.subtable;
	}

	/**
	 * Returns true if the char code has a matching glyph in the font.
	 * @param code the code
	 * @return true if a glyph exists
	 */
	public boolean hasGlyph(final int code) {
		return this.subtable.contains((char) code);
	}

	/**
	 * Returns the value the encoding maps the given code to.
	 * @param code the code
	 * @return the mapped value
	 */
	public int getCharWidth(final int code) {
		return this.subtable.lookup(code);
	}
	private static final String[] strings = {
		"",
		"",
		""
	};

}
