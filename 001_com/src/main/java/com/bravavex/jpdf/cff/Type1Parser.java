/*
 * Parses a Type 1 font file into a GlyphRenderer. A PdfTokenizer walks the clear-text part, and
 * recognised keys are read by the small read* helpers into a FontDescriptor, or into an Encoding
 * through readEncoding. At the start of the encrypted section the bytes up to the trailer are
 * hex-decoded if needed and decrypted with key 55665, then tokenized again. Tokens pile up on a
 * stack until a binary-read token pops a length and a name, and the binary is decrypted with key
 * 4330. Named entries become glyph codes with their charstrings, and numbered entries become
 * subroutines; one shared singleton does all of this.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.BufferInputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ColorArrays;
import com.bravavex.io.IoUtils;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.PdfTokenizer;
import com.bravavex.jpdf.font.FontFiles;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.f.encoding.ByteMapEncoding;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;
import com.bravavex.jpdf.font.GlyphNameTable;
import com.bravavex.jpdf.util.CodeList;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class Type1Parser {
	/**
	 * Token that ends a value list or array in the read* helpers, and that stops readEncoding.
	 */
	private static final String endMarker;
	/**
	 * Byte sequence that readUntil stops at; its length is cut off again after reading, so the
	 * collected data excludes it.
	 */
	private static final byte[] trailer;
	private static Type1Parser instance;
	/**
	 * Keys and keywords referred to by index, both for comparing tokens and as FontDescriptor
	 * keys.
	 */
	private static final String[] strings;

	static {
		// Each entry is built by XORing its characters with a value that cycles every five
		// positions and is then interned; all entries are set before instance is created.
		String[] _tmp = new String[20];		// intializer
		char[] _tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		endMarker = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[0] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[1] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[2] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[3] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[4] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[5] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[6] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[7] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[8] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[9] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[10] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[11] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[12] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[13] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[14] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[15] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[16] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[17] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[18] = new String(_tmpdata).intern();

		_tmpdata = "".toCharArray();
		for (int _tmpi=0; _tmpi<_tmpdata.length; ++_tmpi) {
			_tmpdata[_tmpi] ^= (char)(_tmpi%5 == 0 ? 0x30 : _tmpi%5 == 1 ? 0x5b : _tmpi%5 == 2 ? 0x74 : _tmpi%5 == 3 ? 0x7a : 0x30);
		}
		_tmp[19] = new String(_tmpdata).intern();

		strings = _tmp;

		trailer = new byte[] {};

		instance = new Type1Parser();
	}

	/**
	 * Only the static initializer creates an instance, which getInstance returns.
	 */
	private Type1Parser() {
		// empty
	}

	/**
	 * The stream is first spooled to a temporary file, because parsing works on a File; the file
	 * is deleted once parseFile returns.
	 */
	public GlyphRenderer parseStream(InputStream in) throws Exception {
		File _tmp = IoUtils.copyToTempFile(in);
		GlyphRenderer _res = parseFile(_tmp);
		_tmp.delete();
		return _res;
	}

	public GlyphRenderer parseFile(File file) throws IOException, FontFormatException {
		ByteArrayBuilder data = FontFiles.readFontData(file);

		// Every clear-text token comes from this tokenizer, and the loop below consumes it until
		// the encrypted section is reached.
		PdfTokenizer tz = new PdfTokenizer(new ReadAheadInputStream(new BufferInputStream(data)));

		FontDescriptor fd = new FontDescriptor();
		CodeList cl = new CodeList(256);
		// oldids grows in step with cl, so entry i of the code list belongs to glyph charstring i.
		ArrayList oldids = new ArrayList(256);
		// Holds subroutines by their number, so it may contain null gaps.
		ArrayList sids = new ArrayList(256);
		// Standard encoding is the default when the font defines none.
		Encoding enc = EncodingResolver.resolve(PdfNames.STANDARD_ENCODING);

		try {
			while (tz.hasMoreTokens()) {
				String tok = tz.nextToken();
				if (tok.startsWith("")) {
					tok = tok.substring(1);
				}
				if (tok.equalsIgnoreCase(strings[14])) {
					enc = readEncoding(tz);
				} else if (tok.equalsIgnoreCase(strings[13])) {
					fd.put(strings[13], readNumberList(tz));
				} else if (tok.equalsIgnoreCase(strings[19])) {
					fd.put(strings[19], readBoolean(tz));
				} else if (tok.equalsIgnoreCase(strings[10])) {
					fd.put(strings[10], readIntOrOne(tz));
				} else if (tok.equalsIgnoreCase(strings[15])) {
					fd.put(strings[15], readRealOrZero(tz));
				} else if (tok.equalsIgnoreCase(strings[4])) {
					fd.put(strings[4], readArray(tz));
				} else if (tok.equalsIgnoreCase(strings[5])) {
					fd.put(strings[5], readLiteral(tz));
				} else if (tok.equalsIgnoreCase(strings[16])) {
					fd.put(strings[16], readString(tz));
				} else if (tok.equalsIgnoreCase(strings[12])) {
					ByteArrayBuilder eexec = new ByteArrayBuilder();
					tz.skipWhitespace();
					try {
						// A PdfException here, such as the data ending before the trailer, is
						// ignored so that whatever was collected is still decrypted.
						tz.readUntil(eexec, trailer);
						eexec.setLength(eexec.size() - trailer.length);
					} catch (PdfException e) {
						// ignored, the data read so far is used
					}
					// Only the first 8 bytes decide whether the section is treated as hex text or
					// as binary.
					boolean ishex = isHexString(eexec);
					if (ishex) {
						StringBuffer sb = new StringBuffer(2);
						int pos = 0;
						int src = 0;
						while (src < eexec.size()) {
							sb.setLength(0);
							// two hex digits per byte, whitespace before each digit is skipped
							for (int n = 2; --n >= 0; ) {
								char c = (char)(eexec.get(src++) & 0xff);
								while (isWhitespace(c)) {
									c = (char)(eexec.get(src++) & 0xff);
								}
								sb.append(c);
							}
							int d = Integer.parseInt(sb.toString(), 16);
							// Writing in place is possible because pos advances by one for every
							// two or more source bytes, so it never overtakes src; for example "D9
							// 71" becomes the bytes 0xD9 and 0x71.
							eexec.set(pos++, (byte)d);
						}
						eexec.setLength(pos);
					}

					// Decrypts the section and drops the first 4 plaintext bytes.
					decrypt(eexec, 55665, 4);

					{
						// Cuts the decrypted data at the first marker found after offset 0, so
						// that no tokens after it are parsed.
						int off = eexec.indexOf(strings[9]);
						if (off > 0) {
							eexec.setLength(off);
						}
					}

					// Number of leading bytes dropped from each charstring; a later token in the
					// private data can replace it.
					int decryptBytes = 4;

					Stack ts = new Stack();
					PdfTokenizer ez = new PdfTokenizer(new ReadAheadInputStream(new BufferInputStream(eexec)));
					while (ez.hasMoreTokens()) {
						String tok2 = ez.nextToken();
						if (tok2.equalsIgnoreCase(strings[7])
								|| tok2.equals(strings[18])) {
							// The stack holds the glyph name or subroutine number below the byte
							// length, so the length is popped first.
							int tsize = Integer.parseInt(ts.pop().toString());
							// A length larger than the whole decrypted section cannot be valid, so
							// the font is rejected before a buffer is allocated.
							if (tsize < 0 || tsize > eexec.size()) {
								throw new FontFormatException(strings[6] + "glyph length " + tsize);
							}

							// Consumes the single separator between the read token and the binary
							// data, so that readBytes starts on the first data byte.
							ez.skipSeparator();
							ByteArrayBuilder gl = new ByteArrayBuilder(tsize);
							ez.readBytes(gl, tsize);

							decrypt(gl, 4330, decryptBytes);

							String gname = ts.pop().toString();
							int idx;
							if (gname.startsWith("")) {
								// resolve glyph name into code
								String glname = gname.substring(1);
								idx = GlyphNameTable.getInstance().codeForName(glname);
								// 65533 means the name table does not know the name; one special
								// name maps to code 0, and any other is parsed by
								// ColorArrays.parseGlyphCode.
								if (idx == 65533) {
									if (glname.equals(strings[0])) {
										idx = 0;
									} else {
										idx = ColorArrays.parseGlyphCode(glname);
									}
								}
								cl.add(idx);
								oldids.add(gl.toByteArray());
							} else {
								// numbered entry, stored at its index
								idx = Integer.parseInt(gname);
								if (idx < 0 || idx >= eexec.size()) {
									throw new FontFormatException(strings[6] + "subroutine index " + idx);
								}
								// Pads the list with nulls so that set(idx) is valid; for example,
								// if sids has size 2 and idx is 4, three nulls are added, giving
								// size 5.
								if (sids.size() < idx+1) {
									int _tmp = idx+1-sids.size();
									while (--_tmp >= 0) {
										sids.add(null);
									}
								}
								sids.set(idx, gl.toByteArray());
							}
							// Clearing the stack keeps operands from one entry from pairing with
							// the next read token.
							ts.clear();
						} else if (tok2.equalsIgnoreCase(strings[2])
								|| tok2.equalsIgnoreCase(endMarker)
								|| tok2.equalsIgnoreCase(strings[11])
								|| tok2.equals(strings[3])) {
							// These tokens end a definition, so operands left on the stack are
							// dropped.
							ts.clear();
						} else if (tok2.equals(strings[17])) {
							// The number after this token becomes the count of bytes dropped from
							// each following charstring.
							decryptBytes = Integer.parseInt(ez.nextToken());
						} else {
							ts.push(tok2);
						}
					}
					ez.close();
					// parsing stops after the encrypted section
					break;
				}
			}
		} catch (PdfException e) {
			// Tokenizer errors are reported as FontFormatException; the finally block closes the
			// tokenizer in either case.
			throw new FontFormatException(strings[6]+e.toString());
		} finally {
			tz.close();
		}

		byte[][] glyphchunks = new byte[oldids.size()][];
		oldids.toArray(glyphchunks);
		byte[][] strchunks = new byte[sids.size()][];
		sids.toArray(strchunks);

		FontDescriptor[] dicts = new FontDescriptor[] {fd};
		GlyphTable table = new GlyphTable();
		table.setSubroutines(strchunks);
		fd.setGlyphTable(table);
		fd.put(strings[8], new Integer(1));

		// Code list and glyph chunks are passed as parallel arrays; the single descriptor also
		// carries the subroutines through its GlyphTable.
		return new GlyphRenderer(cl.toArray(), enc, null, fd, glyphchunks, dicts, null);
	}

	/**
	 * Decrypts data in place with the 16-bit running key and drops the first skip plaintext bytes.
	 * For key 55665 (0xD971) the first byte is XORed with 0xD9, or 217. Data no longer than skip
	 * is left untouched and still encrypted.
	 */
	private void decrypt(ByteArrayBuilder data, int key, int skip) {
		int len = data.size();
		if (len <= skip) {
			// can't do anything
			return;
		}

		for (int i=0; ; ++i) {
			int p;
			if (i < len) {
				p = i;
			} else {
				// After the last byte the buffer is truncated: for example, 10 bytes with skip 4
				// leave 6 plaintext bytes.
				p = len-skip;
				data.setLength(p);
				return;
			}
			int v = data.get(p)&0xff;
			int c = v ^ (key>>8);
			// The key is updated from the ciphertext byte, not the plaintext. The multiplication
			// can overflow int, but masking with 0xffff keeps only the low 16 bits, which overflow
			// does not change.
			key = (key+v)*52845+22719&0xffff;
			// Writing at p-skip is possible because that position has already been read.
			if (i >= skip) data.set(p-skip, (byte)(c&0xff));
		}
	}

	/**
	 * Collects every token that parses as a float up to the end marker, and silently skips the
	 * others.
	 */
	private Object readArray(PdfTokenizer tz) throws IOException, PdfException {
		Stack ttt = new Stack();
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (ttk.startsWith("")) {
				ttk = ttk.substring(1);
			} else if (ttk.endsWith("")) {
				ttk = ttk.substring(0, ttk.length() - 1);
			}
			if (ttk.equalsIgnoreCase(endMarker)) break;
			try {
				ttt.push(new Float(ttk));
			} catch (NumberFormatException e) {
			}
		}
		return ttt;
	}

	/**
	 * Takes exactly one token as a PdfString; at the end marker or end of input it returns an
	 * empty string.
	 */
	private String readString(PdfTokenizer tz) throws IOException, PdfException {
		if (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (!ttk.equalsIgnoreCase(endMarker)) {
				return new PdfString(ttk, false).toString();
			}
		}
		return "";
	}

	/**
	 * Takes one token as a PdfName; returns an empty string at the end marker or end of input.
	 */
	private String readLiteral(PdfTokenizer tz) throws PdfException, IOException {
		if (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (!ttk.equalsIgnoreCase(endMarker)) {
				return PdfName.parse(ttk, false).toString();
			}
		}
		return "";
	}

	/**
	 * Returns the first numeric token, skipping non-numeric ones; Integer 0 if the end marker or
	 * end of input comes first.
	 */
	private Number readRealOrZero(PdfTokenizer tz) throws IOException, PdfException {
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (ttk.equalsIgnoreCase(endMarker)) break;
			try {
				return new Float(ttk);
			} catch (NumberFormatException e) {
			}
		}
		return new Integer(0);
	}

	/**
	 * Same scan as readRealOrZero but for integers, with Integer 1 as the default.
	 */
	private Number readIntOrOne(PdfTokenizer tz) throws IOException, PdfException {
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (ttk.equalsIgnoreCase(endMarker)) break;
			try {
				return new Integer(ttk);
			} catch (NumberFormatException e) {
			}
		}
		return new Integer(1);
	}

	/**
	 * The first token before the end marker decides, because new Boolean gives true only for
	 * "true" in any case and false for anything else; FALSE is returned if no token precedes the
	 * marker.
	 */
	private Boolean readBoolean(PdfTokenizer tz) throws IOException, PdfException {
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (ttk.equalsIgnoreCase(endMarker)) break;
			try {
				return new Boolean(ttk);
			} catch (NumberFormatException e) {
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Like readArray, but tokens are compared to the end marker unchanged.
	 */
	private List readNumberList(PdfTokenizer tz) throws IOException, PdfException {
		Stack ttt = new Stack();
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			if (ttk.equalsIgnoreCase(endMarker)) break;
			try {
				ttt.push(new Float(ttk));
			} catch (NumberFormatException e) {
			}
		}
		return ttt;
	}

	private ByteMapEncoding readEncoding(PdfTokenizer tz) throws IOException, PdfException {
		GlyphNameTable nametab = GlyphNameTable.getInstance();
		int[] codes = new int[256];
		Stack ttt = new Stack();
		while (tz.hasMoreTokens()) {
			String ttk = tz.nextToken();
			// This token selects the predefined standard encoding, so anything collected so far is
			// discarded.
			if (ttk.equalsIgnoreCase(strings[1])) {
				return (ByteMapEncoding)EncodingResolver.resolve(PdfNames.STANDARD_ENCODING);
			} else if (ttk.equalsIgnoreCase(endMarker)) {
				break;
			} else if (ttk.equalsIgnoreCase(strings[2])) {
				// The glyph name is on top of the stack with its first character dropped, and the
				// character code lies beneath it.
				String name = ((String)ttt.pop()).substring(1);
				try {
					int code = Integer.parseInt((String)ttt.pop());
					int i = nametab.codeForName(name);
					final int NOT_FOUND = 65533;	// nametab returns this code if not found
					if (i == NOT_FOUND) {
						if (name.equals(strings[0])) {
							i = 0;
						} else {
							i = ColorArrays.parseGlyphCode(name);
						}
					}
					// Codes outside 0..255 are ignored; slots never assigned stay 0.
					if (code >= 0 && code < codes.length) {
						codes[code] = i;
					}
				} catch (NumberFormatException e) {
				}
				ttt.clear();
			} else {
				ttt.push(ttk);
			}
		}
		return new ByteMapEncoding(codes);
	}

	public static Type1Parser getInstance() {
		return instance;
	}

	/**
	 * True only if each of the first 8 bytes is a hex digit of either case; the buffer must hold
	 * at least 8 bytes.
	 */
	private boolean isHexString(ByteArrayBuilder data) {
		for (int i=0; i<8; ++i) {
			char c = (char)data.get(i);
			boolean ishex;
			if ('0' <= c && c <= '9') {
				ishex = true;
			} else if ('A' <= c && c <= 'F') {
				ishex = true;
			} else if ('a' <= c && c <= 'f') {
				ishex = true;
			} else {
				ishex = false;
			}
			if (!ishex) return false;
		}
		return true;
	}

	/**
	 * Only space, tab, CR and LF count, which is all that the hex decoding loop skips.
	 */
	private boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
