/*
 * Turns a font file into a CffFont in one pass over its tokens. Clear-text keywords are matched
 * against the static strings table, and the small read helpers below each read a value up to the
 * blank terminator token and store it into a Glyph dictionary or the encoding. One keyword starts
 * a byte section that is hex-decoded if needed, decrypted, and tokenized again to collect
 * charstrings and subroutines. Each charstring is decrypted on its own and has its glyph code
 * recorded in the same order. The keyword table and blank are filled by the static initializer,
 * which must run before any parse.
 */
package com.bravavex.jpdf.font.cff;

import com.bravavex.io.NameCodes;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.io.StreamUtils;
import com.bravavex.io.BufferedInput;
import com.bravavex.io.FloatStack;
import com.bravavex.jpdf.j.glyph.GlyphCodes;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.objects.encoding.FontEncoding;
import com.bravavex.jpdf.objects.encoding.PdfStreamBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.parse.PeekReader;
import com.bravavex.jpdf.util.ByteRangeBuilder;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Stateless apart from its constants, so one shared instance serves every caller.
 */
public final class Type1Parser {
	/**
	 * Handed to readInto as its delimiter; its length is then trimmed from the end of what was
	 * read.
	 */
	private final static byte[] emptyBytes = new byte[]{};
	private static Type1Parser instance = new Type1Parser();
	
	public static Type1Parser getInstance() {
		return instance;
	}
	
	private Type1Parser() {}
	
	// Decrypts the bytes in place and drops the first nBytesMin of them.
	private void decrypt(ByteArrayBuilder bytes, int key, int nBytesMin) {
		// A buffer no longer than the bytes to drop is left as it is, still encrypted.
		if (bytes.getLength() <= nBytesMin) {
			return;
		}
		
		// Each plain byte is written nBytesMin places lower, so reads stay ahead of writes and the
		// shift can happen in the same buffer.
		for (int i = 0, n = bytes.getLength(); i < n; i++) {
			int d = bytes.byteAt(i) & 255;
			// The cipher byte d and the running key give plain byte s. For example, key 55665 has
			// a high byte of 217, so d = 0 yields s = 217, and the next key is ((0 + 55665) *
			// 52845 + 22719) & 0xFFFF = 56284.
			int s = (d ^ (key >> 8));
			// The product can pass the int range, but the mask keeps only the low 16 bits, which
			// overflow does not change.
			key = ((d + key) * 52845 + 22719) & 0xFFFF;
			if (i >= nBytesMin) {
				bytes.setByte(i - nBytesMin, (byte)(s & 255));
			}
		}
		
		// Example: 10 bytes with nBytesMin 4 leave 6 plain bytes.
		bytes.setLength(bytes.getLength() - nBytesMin);
	}
	
	/**
	 * Only the first eight bytes decide between hex text and binary data.
	 */
	private boolean isHexDigits(ByteArrayBuilder bytes) {
		for (int i = 0; i < 8; i++) {
			char c = (char)bytes.byteAt(i);
			if (!(('0' <= c) && (c <= '9')
					|| ('A' <= c) && (c <= 'F')
					|| ('a' <= c) && (c <= 'f'))) {
				return false;
			}
		}
		
		return true;
	}

	private boolean isWhitespace(char c) {
		if ((c == ' ') || (c == '\n') || (c == '\r') || (c == '\t')) {
			return true;
		}
		
		return (false);
	}
	
	/**
	 * Returns once the first encrypted section has been handled. Keywords seen after that section
	 * are never read.
	 */
	public CffFont parse(File f) throws IOException, FontFormatException {
		ByteArrayBuilder barr = FontFile.read(f);
		PeekReader in = new PeekReader(new BufferedInput(new ByteBufferInputStream(barr)));
		Glyph font = new Glyph();
		ByteRangeBuilder builder = new ByteRangeBuilder(256);
		ArrayList glyphs = new ArrayList(256);
		ArrayList subrs = new ArrayList(256);
		// Stays the default encoding unless an encoding keyword is read.
		CMap encoding = PdfStreamBuilder.create(PdfKeys.DEFAULT_ENCODING);
		try {
			while (in.hasMore()) {
				String keyword = in.nextToken();
				if (keyword.startsWith("")) {
					keyword = keyword.substring(1);
				}
				
				// Each recognised keyword hands the reader to a helper that consumes its value
				// tokens. The result is stored under the same key, and the scan then resumes.
				if (keyword.equalsIgnoreCase(strings[7])) {
					encoding = readEncoding(in);
					continue;
				}
				
				if (keyword.equalsIgnoreCase(strings[11])) {
					font.put(strings[11], readFontMatrix(in));
					continue;
				}
				
				if (keyword.equalsIgnoreCase(strings[18])) {
					font.put(strings[18], readBoolean(in));
					continue;
				}
				
				if (keyword.equalsIgnoreCase(strings[5])) {
					font.put(strings[5], readInteger(in));
					continue;
				}

				if (keyword.equalsIgnoreCase(strings[16])) {
					font.put(strings[16], readFloat(in));
					continue;
				}

				if (keyword.equalsIgnoreCase(strings[3])) {
					font.put(strings[3], readBBox(in));
					continue;
				}

				if (keyword.equalsIgnoreCase(strings[4])) {
					font.put(strings[4], readString(in));
					continue;
				}

				if (keyword.equalsIgnoreCase(strings[19])) {
					font.put(strings[19], readName(in));
					continue;
				}
				
				// Every other token is skipped until the one that starts the encrypted section.
				if (!keyword.equalsIgnoreCase(strings[15])) {
					continue;
				}
				
				// Encrypted section: read it, decode hex if needed, decrypt and parse its tokens.
				ByteArrayBuilder bytes = new ByteArrayBuilder();
				in.mark();
				try {
					// A read error keeps whatever bytes were collected, so a damaged tail still
					// gets decrypted.
					in.readInto(bytes, emptyBytes);
					bytes.setLength(bytes.getLength() - emptyBytes.length);
				} catch (JpdfException jpe) {
					// Go on with whatever was read.
				}
				boolean hex = isHexDigits(bytes);
				if (hex) {
					StringBuffer tmp = new StringBuffer(2);
					int dst = 0;
					// Two non-space characters form each output byte, and spaces and line breaks
					// between them are skipped. For example, "d9 71" becomes 0xD9 and 0x71. Since
					// dst never passes src, decoding in place is safe.
					for (int src = 0; src < bytes.getLength(); ) {
						tmp.setLength(0);
						for (int i = 2; --i >= 0; ) {
							char c = (char)(bytes.byteAt(src) & 255);
							src++;
							while (isWhitespace(c)) {
								c = (char)(bytes.byteAt(src) & 255);
								src++;
							}
							tmp.append(c);
						}
						
						bytes.setByte(dst, (byte)Integer.parseInt(tmp.toString(), 16));
						dst++;
					}
					
					bytes.setLength(dst);
				}
				
				// Uses key 55665 and discards the first four decrypted bytes.
				decrypt(bytes, 55665, 4);
				// Cuts the section at the marker's first occurrence, but only when it starts after
				// position zero.
				int eexec = bytes.indexOf(strings[12]);
				if (eexec > 0) {
					bytes.setLength(eexec);
				}
				
				// The number of leading bytes dropped from each charstring. It defaults to 4 until
				// a strings[6] entry sets it.
				int nSkip = 4;
				Stack stack = new Stack();
				PeekReader in2 = new PeekReader(new BufferedInput(new ByteBufferInputStream(bytes)));
				// Tokens pile up on the stack until an entry keyword uses them. The top is the
				// byte count and the next is the key.
				while (true) {
					if (!in2.hasMore()) {
						in2.close();
						break;
					}
					
					keyword = in2.nextToken();
					if (keyword.equalsIgnoreCase(strings[13]) || keyword.equals(strings[10])) {
						keyword = stack.pop().toString();
						
						int nBytes = Integer.parseInt(keyword);
						// The length may not exceed the whole decrypted section, so a bad count is
						// rejected before any allocation or read.
						if ((nBytes < 0) || (nBytes > bytes.getLength())) {
							throw new FontFormatException("Invalid charstring length: " + nBytes);
						}
						in2.skipSpace();
						ByteArrayBuilder data = new ByteArrayBuilder(nBytes);
						in2.readInto(data, nBytes);
						
						// Each charstring uses key 4330 and the current nSkip, so an nSkip set
						// earlier applies to every later entry.
						decrypt(data, 4330, nSkip);
						
						String curr = stack.pop().toString();
						int glyph = -1;
						if (curr.startsWith("")) {
							keyword = curr.substring(1);
							// The first character is stripped from the key to give the glyph name.
							// A name with no code (65533) is mapped to 0 for strings[1], or else
							// through NameCodes.
							glyph = GlyphCodes.getInstance().getCharCode(keyword);
							// 65533: no code known for this glyph name
							if (glyph == 65533) {
								int code;
								if (keyword.equals(strings[1])) {
									code = 0;
								} else {
									code = NameCodes.lookup(keyword);
								}
								glyph = code;
							}
							
							// The code and the charstring are appended together, so index k in
							// builder matches index k in glyphs.
							builder.add(glyph);
							glyphs.add(data.toArray());
						} else {
							int i = Integer.parseInt(curr);
							if ((i < 0) || (i >= bytes.getLength())) {
								throw new FontFormatException("Invalid subroutine index: " + i);
							}
							// The list is padded with nulls so that index i exists. For example, a
							// size of 2 with i = 4 adds three nulls before the set.
							if (subrs.size() < (i + 1)) {
								for (int n = (i + 1) - subrs.size(); --n >= 0; ) {
									subrs.add(null);
								}
							}
							
							subrs.set(i, data.toArray());
						}
						
						// Clearing after each entry keeps leftover tokens from becoming the next
						// count or key.
						stack.clear();
					} else if (keyword.equalsIgnoreCase(strings[2])
							|| keyword.equalsIgnoreCase(blank)
							|| keyword.equalsIgnoreCase(strings[9])
							|| keyword.equals(strings[8])) {
						
						// These keywords end a statement with nothing to store, so pending tokens
						// are dropped.
						stack.clear();
					} else if (keyword.equals(strings[6])) {
						// The value token comes right after the keyword, not from the stack.
						nSkip = Integer.parseInt(in2.nextToken());
						if (nSkip < 0) {
							throw new FontFormatException("Invalid lenIV: " + nSkip);
						}
					} else {
						stack.push(keyword);
					}
				}
				
				break;
			}
		} catch (JpdfException jpe) {
			// Parser errors are reported as font format errors, with the message from strings[14]
			// as a prefix.
			throw new FontFormatException(strings[14] + jpe.toString());
		} finally {
			in.close();
		}
		
		// The charstring array keeps the order of builder's codes, and the subroutine array keeps
		// its index positions, nulls included.
		byte[][] charKeys = new byte[glyphs.size()][];
		glyphs.toArray(charKeys);
		byte[][] subrKeys = new byte[subrs.size()][];
		subrs.toArray(subrKeys);
		Glyph[] fontDicts = new Glyph[]{ font };
		// The subroutines go into the outline attached to the single font dictionary before the
		// CffFont is built.
		GlyphOutline glyphOutline = new GlyphOutline();
		glyphOutline.load(subrKeys);
		font.setOutline(glyphOutline);
		font.put(strings[17], new Integer(1));
		
		return new CffFont(builder.build(), encoding,
				null, font, charKeys, fontDicts,
				null);
	}

	/**
	 * The stream is copied to a temporary file because the File overload reads the whole font from
	 * a file. The file is deleted after parsing.
	 */
	public CffFont parse(InputStream stream) throws Exception {
		File f = StreamUtils.writeToTempFile(stream);
		CffFont result = parse(f);
		f.delete();
		return (result);
	}
	
	/**
	 * Builds a 256-slot code table in which slots never assigned stay 0. Reading stops at the end
	 * of input, at blank, or at strings[0], which returns the default encoding.
	 */
	private FontEncoding readEncoding(PeekReader in) throws IOException, JpdfException {
		GlyphCodes gcodes = GlyphCodes.getInstance();
		int[] codes = new int[256];
		Stack stack = new Stack();
		while (true) {
			if (!in.hasMore()) {
				return (new FontEncoding(codes));
			}
			
			String keyword = in.nextToken();
			if (keyword.equalsIgnoreCase(strings[0])) {
				return (FontEncoding)
						PdfStreamBuilder.create(PdfKeys.DEFAULT_ENCODING);
			}

			if (keyword.equalsIgnoreCase(blank)) {
				return (new FontEncoding(codes));
			}
			
			// This keyword completes one entry. The name is on top of the stack with its first
			// character stripped, and the slot index is beneath it. For example, index 32 with a
			// name that resolves to code 32 stores codes[32] = 32.
			if (keyword.equalsIgnoreCase(strings[2])) {
				String code = ((String)stack.pop()).substring(1);
				try {
					int index = Integer.parseInt((String)stack.pop());
					int i = gcodes.getCharCode(code);
					// 65533: no code known for this glyph name
					if (i == 65533) {
						if (code.equals(strings[1])) {
							i = 0;
						} else {
							i = NameCodes.lookup(code);
						}
					}
					// Indexes outside 0..255 are silently dropped.
					if ((index >= 0) && (index < codes.length)) {
						codes[index] = i;
					}
				} catch (NumberFormatException nfe) {
					// Skip entries without a numeric index.
				}
				stack.clear();
			} else {
				stack.push(keyword);
			}
		}
	}
	
	/**
	 * The terminator token that ends every value read by the helpers below.
	 */
	private final static String blank;
	/**
	 * Keyword table matched by parse and readEncoding. Each entry is filled in by the static
	 * initializer.
	 */
	private final static String[] strings = new String[]{
		"".intern(), "".intern(), "".intern(), "".intern(),
		"".intern(), "".intern(), "".intern(), "".intern(),
		"".intern(), "".intern(), "".intern(), "".intern(),
		"".intern(), "".intern(), "".intern(), "".intern(),
		"".intern(), "".intern(), "".intern(), "".intern(),
	};
	static {
		{
			char[] buffer = "".toCharArray();
			// Character i is XORed with the i % 5 entry of the fixed pattern 113, 51, 72, 5, 92.
			// Every block of the initializer applies the same pattern.
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			blank = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[0] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[1] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[2] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[3] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[4] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[5] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[6] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[7] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[8] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[9] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[10] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[11] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[12] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[13] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[14] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[15] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[16] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[17] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[18] = new String(buffer).intern();
		}
		
		{
			char[] buffer = "".toCharArray();
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = (char)(buffer[i] ^ (i % 5 == 0 ? 113 : i % 5 == 1 ? 51 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 92));
			}
			
			strings[19] = new String(buffer).intern();
		}
		
	}
	
	/**
	 * Gives "" at the end of input or at blank. Otherwise the single token is passed through
	 * PdfString.
	 */
	private String readName(PeekReader in) throws IOException, JpdfException {
		if (!in.hasMore()) {
			return "";
		}
		
		String name = in.nextToken();
		if (name.equalsIgnoreCase(blank)) {
			return "";
		}
		
		return (new PdfString(name, false)).toString();
	}
	
	/**
	 * new Boolean is true only for "true" in any case, so the first token that is not blank
	 * decides the result. The value is false at the end of input.
	 */
	private Boolean readBoolean(PeekReader in) throws IOException, JpdfException {
		do {
			if (in.hasMore()) {
				String token = in.nextToken();
				if (token.equalsIgnoreCase(blank)) {
					return Boolean.FALSE;
				}
				
				try {
					return (Boolean)new Boolean(token);
				} catch (NumberFormatException nfe) {
					// Ignore
				}
			} else {
				return Boolean.FALSE;
			}
		} while (true);
	}

	/**
	 * Collects numbers until the terminator or the end of input. Non-numeric tokens are skipped,
	 * and a partial stack is returned as it is.
	 */
	private Object readBBox(PeekReader in) throws IOException, JpdfException {
		FloatStack stack = new FloatStack(4);
		do {
			if (in.hasMore()) {
				String token = in.nextToken();
				boolean finis;
				if (token.startsWith("")) {
					token = token.substring(1);
					finis = token.equalsIgnoreCase(blank);
				} else {
					if (token.endsWith("")) {
						token = token.substring(0, token.length() - 1);
					}
					finis = token.equalsIgnoreCase(blank);
				}
				if (finis) {
					return stack;
				}
				
				try {
					float value = Float.parseFloat(token);
					stack.push(value);
				} catch (NumberFormatException nfe) {
					// Ignore
				}
			} else {
				return stack;
			}
		} while (true);
	}
	
	/**
	 * Reads like readBBox but sized for six values. Tokens that do not parse as floats are
	 * skipped.
	 */
	private FloatStack readFontMatrix(PeekReader in) throws IOException, JpdfException {
		FloatStack stack = new FloatStack(6);
		do {
			if (in.hasMore()) {
				String token = in.nextToken();
				if (token.equalsIgnoreCase(blank)) {
					return stack;
				}
				
				try {
					stack.push(new Float(token).floatValue());
				} catch (NumberFormatException nfe) {
					// Ignore
				}
			} else {
				return stack;
			}
		} while (true);
	}
	
	/**
	 * Gives "" at the end of input or at blank. Otherwise the token is decoded by PdfName2.
	 */
	private String readString(PeekReader in) throws JpdfException, IOException {
		if (!in.hasMore()) {
			return "";
		}
		String token = in.nextToken();
		if (token.equalsIgnoreCase(blank)) {
			return "";
		}
		
		return (PdfName2.decode(token, false).toString());
	}
	
	/**
	 * Skips tokens that do not parse and returns the first float. It falls back to Integer 0 at
	 * blank or at the end of input.
	 */
	private Number readFloat(PeekReader in) throws IOException, JpdfException {
		while (true) {
			if (!in.hasMore()) {
				return (new Integer(0));
			}
			String token = in.nextToken();
			if (token.equalsIgnoreCase(blank)) {
				return (new Integer(0));
			}
			
			try {
				return (new Float(token));
			} catch (NumberFormatException nfe) {
				// Ignore
			}
		}
	}
	
	/**
	 * Same scan as readFloat, but it parses integers and falls back to 1.
	 */
	private Number readInteger(PeekReader in) throws IOException, JpdfException {
		while (true) {
			if (!in.hasMore()) {
				return (new Integer(1));
			}
			
			String keyword = in.nextToken();
			
			if (keyword.equalsIgnoreCase(blank)) {
				return (new Integer(1));
			}
			
			try {
				return new Integer(keyword);
			} catch (NumberFormatException nfe) {
				// Ignore.
			}
		}
	}
}
