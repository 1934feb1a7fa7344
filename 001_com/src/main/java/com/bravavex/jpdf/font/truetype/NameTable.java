package com.bravavex.jpdf.font.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

public final class NameTable {

	private static final int ZERO_ID = 0;
	private static final int ONE_ID = 1;
	private static final int THREE_ID = 3;
	private String[] names = new String[20];
	private boolean unicode;

	/**
	 * Reads the name records from the name table.
	 * @param parser the parser with the name table data in it
	 * @throws IOException if there is a problem parsing the file
	 * @throws FontFormatException if there is a problem parsing the file
	 */
	public NameTable(final TrueTypeParser parser) throws IOException, FontFormatException {
		final int tableSize = parser.seekTable(TableTags.NAME);
		this.unicode = tableSize >= 6;
		if (!this.unicode) {
			return;
		}
		final int base = parser.getPosition();
		parser.readUInt16(); // format
		final int recordcount = parser.readUInt16();
		final int base2 = base + parser.readUInt16();
		final int maxNameRecord = Math.min(recordcount, (tableSize - 6) / 12);
		final byte[] lastPriority = new byte[20];
		int idx = 0;
		while (idx < maxNameRecord) {
			int priority = -1;
			final int platformId = parser.readUInt16();
			parser.readUInt16(); // skip platform specific ID
			final int encodingId = parser.readUInt16();
			final int nameId = parser.readUInt16();
			final int length = parser.readUInt16();
			final int offset = base2 + parser.readUInt16();

			if (nameId < 20) {
				priority = this.encodingId(platformId, encodingId);
				if (priority > lastPriority[nameId]) {
					String name = parser.readAscii(offset, length);
					if (this.hasSymbolChars(name)) {
						name = this.takeOddIndexChars(name);
					}
					name = name.trim();
					if (name.length() > 0) {
						this.names[nameId] = name;
						lastPriority[nameId] = (byte) priority;
					}
				}
			}
			idx++;
		}
	}

	// true if every character at an even index is zero
	private boolean hasSymbolChars(final String text) {
		boolean allEvenCharsZero = true;
		int idx = 0;
		while (idx < text.length()) {
			if (text.charAt(idx) != '\0') {
				allEvenCharsZero = false;
				break;
			}
			idx += 2;
		}
		return allEvenCharsZero;
	}

	private String takeOddIndexChars(final String text) {
		final StringBuffer sb = new StringBuffer();
		int idx = 1;
		while (idx < text.length()) {
			sb.append(text.charAt(idx));
			idx += 2;
		}
		return sb.toString();
	}

	// priority of a name record; higher values replace lower ones
	private int encodingId(final int platformId, int encodingId) {
		if (platformId == 0) {
			return 127;
		}
		if (encodingId == 0) {
			return 126;
		}
		encodingId = 1;
		return encodingId;
	}

	/**
	 * Returns the name stored for the given name id.
	 * @param index the name id
	 * @return the name or null
	 */
	public String getName(final int index) {
		return this.names[index];
	}

}
