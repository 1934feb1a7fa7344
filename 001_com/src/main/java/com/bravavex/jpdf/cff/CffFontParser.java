/*
 * Reads a CFF font program from a CffReader and builds a GlyphRenderer from it. parse goes through
 * the sections in stream order: header, name INDEX, top dict INDEX, string INDEX, global
 * subroutine INDEX, char strings and charset. Each read continues where the one before it stopped,
 * apart from explicit seeks. Non-CID fonts get a glyph-to-code map, an Encoding built from the top
 * dict's encoding offset, and a GlyphTable read from the private range. CID fonts get their font
 * dicts and FDSelect data instead. One shared instance is made at class load and returned by
 * getInstance, and a five-entry static string table supplies the fallback name, a dictionary key
 * and message texts.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.ByteFormatter;
import com.bravavex.io.ColorArrays;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.font.UnhandledHti;
import com.bravavex.jpdf.f.encoding.ByteMapEncoding;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;
import com.bravavex.jpdf.font.GlyphNameTable;

import java.awt.FontFormatException;
import java.io.IOException;
import java.util.List;

public final class CffFontParser {

	/**
	 * Index 0 is the fallback glyph name, 1 is the private-dict key read in readCharStrings, 2 and
	 * 3 are log arguments, and 4 is the top dict error message.
	 */
	final static private String[] strings;

	// Decodes the XOR-masked string table.
	static {
		String[] collector = new String[5];
		char[] buffer;
		int poolLength;

		buffer = "".toCharArray();
		poolLength = buffer.length;
		// Each block XORs position n with a mask that cycles through 40, 99, 34, 8 and 6, so
		// position 7 uses 34.
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 6;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[0] = new String(buffer).intern();

		buffer = "".toCharArray();
		poolLength = buffer.length;
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 6;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[1] = new String(buffer).intern();

		buffer = "".toCharArray();
		poolLength = buffer.length;
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 6;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[2] = new String(buffer).intern();

		buffer = "".toCharArray();
		poolLength = buffer.length;
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 6;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[3] = new String(buffer).intern();

		buffer = "".toCharArray();
		poolLength = buffer.length;
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 6;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[4] = new String(buffer).intern();

		strings = collector;
	}

	static private CffFontParser instance;

	static {
		// The instance is created eagerly in this static block, so getInstance never returns null
		// once the class has loaded.
		instance = new CffFontParser();
	}

	private CffFontParser() {
	}

	public GlyphRenderer parse(final CffReader reader) throws IOException,
			FontFormatException {

		// After the first two bytes are skipped, the third byte gives the offset where the name
		// INDEX starts. readStringIndex seeks to that offset before reading.
		reader.skip(2L);
		int version;
		version = reader.read();
		String[] fontName = readStringIndex(reader, version);
		CffDictData cffTopDict = readTopDict(reader);
		// This is built from the reader at its current position, straight after the top dict
		// INDEX, so the order of these calls must stay as it is.
		final CffStringIndex extraStrings = new CffStringIndex(reader);
		FontDescriptor fontDict = buildFontDict(cffTopDict, extraStrings);

		byte[][] globalSubrs = readIndexData(reader);

		byte[][] charStrings = cffTopDict.readCharStringData(reader);
		int charStringsCount = charStrings.length;
		// charset can be null, and both branches below handle that case.
		int[] charset = cffTopDict.readCharset(reader, charStringsCount);

		FontDescriptor[] localPrivDictEntries;
		int[] fdSelect = null;

		int[] encodingMap = null;

		Encoding enc = null;

		if (!cffTopDict.isCidFont()) {
			GlyphNameTable glyphNameTable;

			int[] resultingEncodingMap;
			glyphNameTable = GlyphNameTable.getInstance();
			if (charset == null) {
				// Without a charset, entries 0 to 229 map string IDs one for one; when a name has
				// no known code, strings[0] maps to 0 and any other name goes to
				// ColorArrays.codeFromName.
				resultingEncodingMap = new int[230];

				for (int i = resultingEncodingMap.length; --i >= 0;) {
					String string;
					int out;

					string = extraStrings.getString(i);
					out = glyphNameTable.codeForName(string);
					// 65533 (U+FFFD) marks a name without a known code
					if (out == 65533) {
						if (string.equals(strings[0])) {
							out = 0;
						} else {
							out = ColorArrays.codeFromName(string);
						}
					}

					resultingEncodingMap[i] = out;
				}
			} else {
				resultingEncodingMap = new int[charset.length];

				// With a charset, the name for glyph i1 comes from string ID charset[i1].
				for (int i1 = resultingEncodingMap.length; --i1 >= 0;) {
					final String string;
					int out;

					string = extraStrings.getString(charset[i1]);
					out = glyphNameTable.codeForName(string);
					if (out == 65533) {
						if (string.equals(strings[0])) {
							out = 0;
						} else {
							out = ColorArrays.codeFromName(string);
						}
					}

					resultingEncodingMap[i1] = out;
				}
			}
			encodingMap = resultingEncodingMap;
			localPrivDictEntries = new FontDescriptor[] { fontDict };
			enc = buildEncoding(reader, cffTopDict.getEncodingOffset(), charset, extraStrings);
			// The char strings reached through the private range are stored on fontDict itself.
			fontDict.setGlyphTable(readCharStrings(reader, cffTopDict));
		} else {
			localPrivDictEntries = cffTopDict
					.readFontDicts(reader);
			int[] charsetSubset = new int[charset.length];
			// The loop starts at 1, so entry 0 stays 0. The (char) cast keeps only the low 16
			// bits, so 70000 becomes 4464.
			for (int i = 1; i < charsetSubset.length; i++) {
				charsetSubset[i] = (char) charset[i];
			}
			encodingMap = charsetSubset;
			fdSelect = cffTopDict.readFdSelect(reader, charStringsCount,
					charsetSubset.length);
		}
		fontDict.setFontName(fontName[0]);
		final GlyphRenderer curCff = new GlyphRenderer(encodingMap, enc, globalSubrs, fontDict,
				charStrings, localPrivDictEntries, fdSelect);
		// When UnhandledHti.mode is non-zero, each parse flips the shared static flag, so its
		// value alternates from one parse to the next.
		if (UnhandledHti.mode != 0) {
			CffReader.guard = !CffReader.guard;
		}
		return curCff;
	}

	/**
	 * Element 0 of the private range is used as the length and element 1 as the offset of a dict
	 * read from the stream. When that dict holds the strings[1] key, its value is taken relative
	 * to the dict offset: a value of 100 with the dict at 5000 seeks to 5100.
	 */
	public GlyphTable readCharStrings(final CffReader reader, final CffDictData cffTopDict)
			throws IOException, FontFormatException {
		List<?> charStreamPart = cffTopDict.getPrivateRange();
		int charStringPartLength = ((Number) charStreamPart.get(0)).intValue();
		int charStringOffset = ((Number) charStreamPart.get(1)).intValue();
		CffDictData charstringDict = reader.readDict(charStringOffset, charStringPartLength);
		GlyphTable glyphTable = new GlyphTable();
		glyphTable.initDefaults();
		Object charStrOffset = charstringDict.get(strings[1]);

			if (charStrOffset != null) {
				reader.seek((long) (((Number) charStrOffset).intValue()
						+ charStringOffset));
				int[] ar = reader.readIndexOffsets();
				int[] localSubsetGlyphsl;

				checkOffsets(ar);
				localSubsetGlyphsl = ar;

				// An empty offset array gives zero entries. Offsets [1, 4, 9] give two entries of
				// 3 and 5 bytes.
				byte[][] charStrings = new byte[Math.max(localSubsetGlyphsl.length - 1, 0)][];
				for (int i = 0; i < charStrings.length; i++) {
					charStrings[i] = new byte[localSubsetGlyphsl[i + 1]
							- localSubsetGlyphsl[i]];
					reader.read(charStrings[i]);
				}
				glyphTable.setCharStrings(charStrings);
			}

			copyKeys(CffKeys.CHAR_STRINGS_KEYS, charstringDict, glyphTable);

		return glyphTable;
	}

	/**
	 * Builds the font dictionary from the top dict, together with its private dictionary.
	 */
	private FontDescriptor buildFontDict(final CffDictData cffTopDict, CffStringIndex extraStrings)
			{

		FontDescriptor resultFontDict = new FontDescriptor();

		copyKeys(CffKeys.TOP_DICT_KEYS, cffTopDict, resultFontDict);
		copyStringKeys(CffKeys.TOP_DICT_KEYS, cffTopDict, resultFontDict);

		CffPrivateDict localPrivDict = new CffPrivateDict();
		// Defaults go in first so that any key found in the top dict overwrites them.
		localPrivDict.applyDefaults();

		// The private keys are taken from the top dict itself, not from a separately read private
		// dict.
		copyKeys(CffKeys.PRIVATE_DICT_KEYS, cffTopDict, localPrivDict);
		copyStringKeys(CffKeys.PRIVATE_DICT_KEYS, cffTopDict, localPrivDict);
		resultFontDict.setPrivateDict(localPrivDict);

		return resultFontDict;
	}

	/**
	 * Copies only the keys that have a non-null value, so absent keys leave the target's defaults
	 * in place. The loop runs from the last key to the first.
	 */
	private void copyKeys(String[] keys, CffDictData cffTopDict, CffDict fontDict) {

		int i;

			for (i = keys.length; --i >= 0;) {
				Object temp;

					temp = cffTopDict
							.get(keys[i]);
					if (temp != null) {
						fontDict.put(keys[i], temp);
					}

			}

	}

	private void copyStringKeys(String[] keys, CffDictData cffTopDict,
			CffDict fontDict) {

		int i;

			for (i = keys.length; --i >= 0;) {
				Object temp;

					temp = cffTopDict
							.get(keys[i]);
					Object strOffset;

						strOffset = temp;
					if (strOffset != null) {
						// Only SID keys are turned into strings; their values must be Numbers. All
						// other values are copied unchanged, which overwrites what copyKeys put
						// there for the same key.
						if (CffStringIndex
								.isSidKey(keys[i])) {

								temp = CffStringIndex.resolveSid(((Number) temp)
										.intValue());

						}
						fontDict.put(keys[i], temp);
					}

			}

	}

	/**
	 * Returns null when the INDEX has no offsets. A single offset gives an empty array. Each entry
	 * spans from one offset to the next, read in order.
	 */
	private byte[][] readIndexData(final CffReader reader)
			throws IOException, FontFormatException {
		int[] globalSubrsOffsets = reader.readIndexOffsets();
		byte[][] globalSubrs;
		checkOffsets(globalSubrsOffsets);


			if (globalSubrsOffsets.length == 0) {
				return null;
			}

		globalSubrs = new byte[globalSubrsOffsets.length - 1][];
		for (int i = 0; i < globalSubrs.length; i++) {
			globalSubrs[i] = new byte[globalSubrsOffsets[i + 1]
					- globalSubrsOffsets[i]];
			reader.read(globalSubrs[i]);
		}
		return globalSubrs;
	}

	private CffDictData readTopDict(final CffReader reader)
			throws FontFormatException, IOException {
		int[] offsets = reader.readIndexOffsets();
		CffDictData cffTopDict = null;
		/*
		 * There must be only one top dict per CFF file.
		 */
		if (offsets.length != 2) {
			throw new FontFormatException(strings[4]);
		}
		checkOffsets(offsets);

			cffTopDict = reader.readDict(offsets[0],
					offsets[1] - offsets[0]);

		return cffTopDict;
	}

	private String[] readStringIndex(final CffReader reader, final int offset)
			throws IOException, FontFormatException {

			reader.seek((long) offset);

			int[] offsets = reader.readIndexOffsets();
			byte[] data;

			if (offsets.length == 0) {
				throw new FontFormatException("Invalid INDEX offsets");
			}
			checkOffsets(offsets);
			// The buffer covers the first offset through the last, so offsets [1, 6] read 5 bytes.
			data = new byte[offsets[offsets.length - 1] - offsets[0]];
			reader.read(data);

		String[] stringIndex = new String[offsets.length - 1];

			// Extra names are only logged, and parse uses only element 0.
			if (stringIndex.length > 1) {
				/*
				 * The Name INDEX is expected to hold only one font.
				 */
				DebugLog.error(strings[3], strings[2]);
			}

		int baseOffset = offsets[0];
		for (int i = 0; i < stringIndex.length; i++) {
			int offset1 = offsets[i] - baseOffset;
			// An entry is left null when it starts past the data or its first byte is zero.
			if (offset1 >= data.length || data[offset1] == 0) {
				continue;
			}
			int len = offsets[i + 1] - offsets[i];
			stringIndex[i] = ByteFormatter.decodeRange(data, offset1, len);
		}
		return stringIndex;
	}

	private Encoding buildEncoding(final CffReader reader, final int offset, final int[] charset, final CffStringIndex extraStrings)
			throws IOException {


			// Offsets 0 and 1 select the predefined standard and expert encodings. No custom
			// encoding is read for them.
			switch (offset) {


				case 0:
					return EncodingResolver.resolve(PdfNames.STANDARD_ENCODING);

				case 1:
					return EncodingResolver.resolve(PdfNames.EXPERT_ENCODING);
			}

		reader.seek((long) offset);
		int format = reader.read();
		// The high bit flags supplements, so a byte of 0x81 means format 1 with supplements.
		boolean hasSupplement = ((format & 0x80) != 0);
		format = format & 0x7f;
		String[] resultEncoding = new String[256];

		switch (format) {
			case 0:
				// Format 0 lists one code per glyph, starting at glyph 1. The name comes from the
				// charset's string ID, or from the glyph index itself when there is no charset.
				// Codes outside 0 to 255 are dropped.
				int nCodes = reader.read();
				for (int i = 1; i <= nCodes; i++) {
					String name = null;

						if (charset == null)
							name = extraStrings.getString(i);
						else if (i < charset.length)
							name = extraStrings
									.getString(charset[i]);

					int code0 = reader.read();
					if (code0 >= 0 && code0 < resultEncoding.length) {
						resultEncoding[code0] = name;
					}
				}
				break;

			default:
			// Format 1, which also handles any unknown format, reads ranges that each cover nLeft
			// + 1 codes. For example, first 65 with nLeft 2 assigns codes 65, 66 and 67 to the
			// next three glyphs in turn.
			case 1:
				nCodes = reader.read();
				for (int i = 1, j = 0; j < nCodes; j++) {
					int first = reader.read();
					int nLeft = reader.read();
					for (int k = 0; k <= nLeft; k++) {

							String name = null;
							if (charset == null)
								name = extraStrings.getString(i);
							else if (i < charset.length)
								name = extraStrings
										.getString(charset[i]);

						int index = first + k;
						if (index >= 0 && index < resultEncoding.length) {
							resultEncoding[index] = name;
						}
						i++;
					}
				}
				break;
		}

		if (hasSupplement) {
			// Each supplement is a code byte followed by a two-byte string ID, and it replaces
			// whatever name that code already held.
			int nSups = reader.read();
			for (int k = 0; k < nSups; k++) {
				int code;

					code = reader.read();
					final String nameIndex = extraStrings
							.getString(reader.readUnsigned(2));

				if (code >= 0 && code < resultEncoding.length) {
					resultEncoding[code] = nameIndex;
				}
			}
		}

		// Code 0 and every code still unset get the fallback name, so the finished array has no
		// null entries.
		resultEncoding[0] = strings[0];

			for (int i = resultEncoding.length; --i >= 0;) {
				if (resultEncoding[i] == null) {
					resultEncoding[i] = strings[0];
				}
			}

		return new ByteMapEncoding(resultEncoding);
	}

	public static CffFontParser getInstance() {
		return instance;
	}

	/**
	 * Offsets must never decrease. Equal neighbours are allowed and make empty entries, while [1,
	 * 5, 3] throws.
	 */
	private static void checkOffsets(final int[] offsets) throws FontFormatException {
		for (int i = 1; i < offsets.length; i++) {
			if (offsets[i] < offsets[i - 1]) {
				throw new FontFormatException("Invalid INDEX offsets");
			}
		}
	}
}
