/*
 * Abstract java.awt.Font subclass that loads Type 1, TrueType and OpenType programs into concrete
 * subclasses and measures and shapes text itself. Text is mapped to glyph codes through the CMap
 * from getLayout, filling a CharCodeBuffer in steps sized by getLength; the codes then go into a
 * PdfGlyphVector. Glyph outline and bounds pairs come from the subclass's loadGlyph and are kept
 * in a per-font cache. Each deriveFont variant puts this font under TextAttribute.FONT so the
 * subclass constructor can carry over the font dictionary. Range checks and clamping run only
 * while the static counter is zero.
 */
package com.bravavex.jpdf.font;

import com.bravavex.io.Logger;
import com.bravavex.io.Pair;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.util.GlyphCache;
import com.bravavex.jpdf.font.ConversionRequiredException;
import com.bravavex.jpdf.font.FontSource;
import com.bravavex.jpdf.font.FontStyleParser;
import com.bravavex.jpdf.font.cff.FontInputStream;
import com.bravavex.jpdf.font.cff.FontProgram;
import com.bravavex.jpdf.font.cff.GlyphDecoderFactory;
import com.bravavex.jpdf.font.cff.Type1Parser;
import com.bravavex.jpdf.font.truetype.TrueTypeFont;
import com.bravavex.jpdf.font.truetype.TrueTypeParser;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.j.glyph.render.CharCodeBuffer;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

public abstract class PdfFont extends Font {

	private FontDictionary fontData;

	private File tempFile;

	/**
	 * Maps a glyph code to the Pair from loadGlyph, holding the outline (first, a GeneralPath) and
	 * the bounds (second, a Rectangle2D).
	 */
	private GlyphCache glyphCache = new GlyphCache();

	private boolean temporary = false;

	/**
	 * Internal format code that cannot equal Font.TRUETYPE_FONT or Font.TYPE1_FONT; loadFont
	 * switches to it to route converted data through the OpenType branch.
	 */
	public static final int formatOpenType = 0x00080001;

	public static final int formatTrueType = 1;

	private static final String[] strings;

	static {
		// Builds the 18-entry message and label table once, when the class loads; later code reads
		// it only by index.
		String[] decoded = new String[18];
		decoded[0] = decodeString("");
		decoded[1] = decodeString("");
		decoded[2] = decodeString("");
		decoded[3] = decodeString("");
		decoded[4] = decodeString("");
		decoded[5] = decodeString("");
		decoded[6] = decodeString("");
		decoded[7] = decodeString("");
		decoded[8] = decodeString("");
		decoded[9] = decodeString("");
		decoded[10] = decodeString("");
		decoded[11] = decodeString("");
		decoded[12] = decodeString("");
		decoded[13] = decodeString("");
		decoded[14] = decodeString("");
		decoded[15] = decodeString("");
		decoded[16] = decodeString("");
		decoded[17] = decodeString("");
		strings = decoded;
	}

	// Reverses the XOR masking of the embedded string literals.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles by position modulo 5, so index 5 reuses the mask of index 0. The
			// result is interned, so equal decoded texts share one instance.
			switch (i % 5) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 66;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 78;
				break;
			default:
				mask = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Dispatches on the format: Type 1 files go to Type1Parser and TrueType files to
	 * TrueTypeParser. TrueType data that needs conversion is written to a temporary file and
	 * parsed as OpenType. Any other format goes to FontLoader. Each parsed font starts at size 1.0
	 * and is scaled later through deriveFont.
	 */
	public static Font loadFont(int fontFormat, File fontFile)
			throws FontFormatException, IOException {
		if (fontFormat == TYPE1_FONT) {
			FontProgram fp = Type1Parser.getInstance().parse(fontFile);
			Map attributes = new HashMap();
			attributes.put(TextAttribute.FONT, fp);
			attributes.put(TextAttribute.SIZE, new Float(1.0f));
			return new ProgramFont(attributes);
		}
		if (fontFormat == TRUETYPE_FONT) {
			TrueTypeParser ttParser = new TrueTypeParser();
			TrueTypeFont ttFont = null;
			byte[] data = null;
			try {
				ttFont = ttParser.parse(fontFile);
				Map attributes = new HashMap();
				attributes.put(TextAttribute.FONT, ttFont);
				attributes.put(TextAttribute.SIZE, new Float(1.0f));
				return new Type1Font(attributes);
			} catch (ConversionRequiredException cre) {
				// The exception carries the converted bytes. When there are none, fontFormat stays
				// TRUETYPE_FONT, the OpenType branch is skipped, and the call falls through to
				// FontLoader with the original file.
				data = (byte[]) cre.getData();
				ttParser.close();
				if (data != null) {
					fontFile = File.createTempFile(strings[17], strings[16], null);
					fontFile.deleteOnExit();
					FileOutputStream out = new FileOutputStream(fontFile);
					out.write(data);
					out.close();
					fontFormat = formatOpenType;
				}
			}
		}
		// The stream is closed in the finally block even when decoding throws, so the temporary
		// file is not left open.
		if (fontFormat == formatOpenType) {
			FontProgram fp = null;
			FontInputStream fontIn = null;
			try {
				fontIn = new FontInputStream(fontFile);
				fp = GlyphDecoderFactory.getInstance().decode(fontIn);
			} finally {
				StreamUtils.closeQuietly(fontIn);
			}
			Map attributes = new HashMap();
			attributes.put(TextAttribute.FONT, fp);
			attributes.put(TextAttribute.SIZE, new Float(1.0f));
			return new ProgramFont(attributes);
		}
		return FontLoader.loadFont(fontFormat, fontFile);
	}

	/**
	 * Copies the stream to a temporary file, loads from it, deletes it, and marks the font
	 * temporary. Any IOException, including one raised while parsing, is reported as
	 * FontFormatException.
	 */
	public static final Font loadFont(int fontFormat, InputStream in)
			throws FontFormatException, IOException {
		try {
			File file = StreamUtils.writeToTempFile(in);
			PdfFont font = (PdfFont) loadFont(fontFormat, file);
			file.delete();
			font.setTemporary(true);
			return font;
		} catch (IOException ioe) {
			throw new FontFormatException(strings[15]);
		}
	}

	/**
	 * These four entry points always throw a RuntimeException and never return a font.
	 */
	public static final Font unsupportedDecode(String string) {
		throw new RuntimeException(strings[4]);
	}

	public static final Font unsupportedFromMap(Map map) {
		throw new RuntimeException(strings[3]);
	}

	public static final Font unsupportedFromName(String string) {
		throw new RuntimeException(strings[3]);
	}

	public static final Font unsupportedFromNameAndFont(String string, Font font) {
		throw new RuntimeException(strings[3]);
	}

	protected abstract Font createFromAttributes(Map attributes);

	protected abstract Pair loadGlyph(int gc) throws FontFormatException;

	public static int counter;

	/**
	 * The size attribute must be a Float or the cast fails. The integer size is rounded half up,
	 * so 10.6f gives pointSize 10.6 and size 11. A FONT value that is a PdfFont passes its font
	 * dictionary on to the new instance.
	 */
	public PdfFont(Map attributes) {
		super(attributes);

		Object fdo = attributes.get(TextAttribute.FONT);
		do {
			if (fdo != null) {
				if (fdo instanceof PdfFont) {
					fontData = ((PdfFont) fdo).getFontData();
				}
				fdo = attributes.get(TextAttribute.SIZE);
			} else {
				fdo = attributes.get(TextAttribute.SIZE);
			}

			if(fdo != null) {
				pointSize = ((Float)fdo).floatValue();
				size = (int) (pointSize + 0.5f);
			}
		} while (false);
	}

	/**
	 * Deletes only when the font is marked temporary, tempFile is set and the path is a regular
	 * file; in every other case it returns without any effect.
	 */
	public void deleteTempFile() throws IOException {
		do {
			if (!temporary) {
				break;
			}

			if (tempFile == null) {
				break;
			}

			if(tempFile.isFile()){
				 tempFile.delete();
			}			
		} while (false);
	}

	/**
	 * Each fill call must consume at least one character, as reported by getLength, or pos never
	 * reaches the end. With getLength returning 2 each time, a 6-char array takes fills at
	 * positions 0, 2 and 4.
	 */
	public GlyphVector createGlyphVector(FontRenderContext ctx, char[] cStr) {
		StringBuffer sb = new StringBuffer(cStr.length);
		sb.append(cStr);

		CMap cmap = getLayout();
		CharCodeBuffer ccb = new CharCodeBuffer(cStr.length);
		int pos = 0;
		boolean b = true;
		do {
			if (b) {
				if (pos < sb.length()) {
					b = false;
					continue;
				}

				// The collected codes are copied from the end toward the start, so glyphs[i]
				// equals ccb.get(i) for every index.
				int[] glyphs = new int[ccb.size()];
				for (int i = glyphs.length; --i >= 0;) {
					glyphs[i] = ccb.get(i);
				}
				GlyphVector gv = new PdfGlyphVector(this, glyphs, ctx);
				return gv;
			} else {
				cmap.fill(ccb, sb, pos);
			}

			pos += cmap.getLength();
			b = true;
		} while (true);

	}

	/**
	 * Reads characters from the iterator's current position until DONE, then maps them through the
	 * same CMap loop as the array variant. The shared counter is bumped only when
	 * Constants.sequence is nonzero.
	 */
	public GlyphVector createGlyphVector(FontRenderContext ctx,
			CharacterIterator iterator) {
		int _sequence = counter;
		StringBuffer sb =
				new StringBuffer(iterator.getEndIndex()
						- iterator.getBeginIndex() + 1);
		char character = iterator.current();
		boolean b = true;
		do {
			if (b) {
				if (character != CharacterIterator.DONE) {
					b = false;
					continue;
				}
				CMap cmap = getLayout();
				CharCodeBuffer ccb = new CharCodeBuffer(sb.length());
				int pos = 0;
				b = true;
				do {
					if (b) {
						if (pos < sb.length()) {
							b = false;
							continue;
						}
						int[] glyphs = new int[ccb.size()];
						for (int i = ccb.size(); --i >= 0;) {
							glyphs[i] = ccb.get(i);
						}
						GlyphVector gv =
								new PdfGlyphVector(this, glyphs, ctx);
						if (Constants.sequence != 0) {
							_sequence++;
							counter = _sequence;
						}
						return gv;
					} else {
						cmap.fill(ccb, sb, pos);
					}

					pos += cmap.getLength();
					b = true;
				} while (true);
			} else {
				sb.append(character);
			}

			character = iterator.next();
			b = true;
		} while (true);
	}

	/**
	 * The codes are used directly as glyph codes, with no CMap mapping.
	 */
	public GlyphVector createGlyphVector(FontRenderContext ctx, int[] codes) {
		return new PdfGlyphVector(this, codes, ctx);
	}

	/**
	 * getLayout must return a non-null CMap here, since fill and getLength are called on it
	 * whenever the string is non-empty.
	 */
	public GlyphVector createGlyphVector(FontRenderContext ctx, String string) {

		CMap cmap = getLayout();
		StringBuffer sb = new StringBuffer(string);
		CharCodeBuffer ccb = new CharCodeBuffer(string.length());
		int pos = 0;
		boolean b = true;
		do {
			if (b) {
				if (pos < sb.length()) {
					b = false;
					continue;
				}

				int[] glyphs = new int[ccb.size()];
				for (int i = ccb.size(); --i >= 0;) {
					glyphs[i] = ccb.get(i);
				}
				GlyphVector gv = new PdfGlyphVector(this, glyphs, ctx);
				return gv;
			} else {
				cmap.fill(ccb, sb, pos);
			}

			pos += cmap.getLength();
			b = true;
		} while (true);
	}

	abstract float getAscent();

	public byte getBaselineFor(char c) {
		return Font.ROMAN_BASELINE;
	}

	abstract float getDescent();

	abstract float getGlyphAdvance(int glyphCode);

	public CMap getLayout() {
		return null;
	}

	/**
	 * Returns the cached bounds, or null when loadGlyph produced nothing for the code.
	 */
	Rectangle2D getGlyphBounds(int glyphCode) throws FontFormatException {
		Pair glyphData = getGlyphData(glyphCode);
		do {
			if (glyphData == null) {
				break;
			}

			Object state = glyphData.second;
			return (Rectangle2D) state;
		} while (false);
		return null;
	}

	/**
	 * On a cache miss the glyph is loaded and stored only if non-null, so a code with no glyph is
	 * reloaded on every request.
	 */
	protected Pair getGlyphData(int glyphCode) throws FontFormatException {
		int _sequence = counter;

		Pair result = (Pair) glyphCache.get(glyphCode);
		if (_sequence == 0 && result == null) {
			result = loadGlyph(glyphCode);
			if (_sequence != 0) {
				return result;
			}
			if (result != null) {
				glyphCache.put(glyphCode, result);
			}
		}
		return result;

	}

	GeneralPath getGlyphOutline(int glyphCode) throws FontFormatException {
		Pair check = getGlyphData(glyphCode);
		do {
			if (check == null) {
				break;
			}

			// Copying the path keeps callers from changing the outline held in the cache.
			GeneralPath result = new GeneralPath((GeneralPath) check.first);
			return result;
		} while (false);
		return null;
	}

	public abstract FontSource getFontSource();

	abstract float getLeading();

	/**
	 * Height is the sum ascent + descent + leading. The underline sits a third of the ascent away
	 * and both line thicknesses are a twelfth of the point size. Example: ascent 0.9 and a 12pt
	 * size give an underline offset of -0.3 and a thickness of 1.0.
	 */
	private FontLineMetrics createMetrics(FontRenderContext frc) {
		FontLineMetrics result = new FontLineMetrics();

		result.ascent = getAscent();
		result.descent = getDescent();
		result.leading = getLeading();
		result.height = result.ascent + result.descent + result.leading;
		result.baselineIndex = Font.ROMAN_BASELINE;
		result.baselineOffsets = new float[3];
		result.baselineOffsets[Font.ROMAN_BASELINE] = 0;
		result.underlineOffset = -(result.ascent / 3);
		result.strikethroughThickness = pointSize / 12;
		result.strikethroughOffset = 0;
		result.underlineThickness = pointSize / 12;
		return result;
	}

	public Font deriveFont(AffineTransform trans) {
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
		return createFromAttributes(attributes);
	}

	public Font deriveFont(float newSize) {
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.SIZE, new Float(newSize));
		return createFromAttributes(attributes);
	}

	/**
	 * The style argument is not read; the derived font keeps this font's attributes and only the
	 * FONT entry is set.
	 */
	public Font deriveFont(int style) {
		Logger.log(strings[14], strings[13]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		return createFromAttributes(attributes);
	}

	public Font deriveFont(int style, AffineTransform trans) {
		Logger.log(strings[14], strings[13]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
		return createFromAttributes(attributes);
	}

	public Font deriveFont(int style, float newSize) {
		Logger.log(strings[14], strings[13]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.SIZE, new Float(newSize));
		return createFromAttributes(attributes);
	}

	/**
	 * Puts this font into the caller's own map before building the derived font.
	 */
	public Font deriveFont(Map attributes) {
		attributes.put(TextAttribute.FONT, this);
		return createFromAttributes(attributes);
	}

	public LineMetrics getLineMetrics(char[] text, int begin, int limit,
			FontRenderContext frc) {
		FontLineMetrics result = createMetrics(frc);

		// A reversed range is clamped to zero characters: begin 5 and limit 3 give numChars 0.
		result.numChars = limit - begin;
		do {
			if (counter != 0) {
				break;
			}
			result.numChars = (result.numChars < 0) ? 0 : result.numChars;
		} while (false);
		return result;
	}

	public LineMetrics getLineMetrics(CharacterIterator ci, int begin,
			int limit, FontRenderContext frc) {
		FontLineMetrics result = createMetrics(frc);

		result.numChars = limit - begin;
		do {
			if (counter != 0) {
				break;
			}
			result.numChars = (result.numChars < 0) ? 0 : result.numChars;
		} while (false);

		return result;
	}

	/**
	 * Counts every character of the string, with no range to clamp.
	 */
	public LineMetrics getLineMetrics(String text, FontRenderContext frc) {
		FontLineMetrics result = createMetrics(frc);

		result.numChars = text.length();
		return result;
	}

	public LineMetrics getLineMetrics(String text, int begin, int limit,
			FontRenderContext frc) {
		FontLineMetrics result = createMetrics(frc);

		result.numChars = limit - begin;
		do {
			if (counter != 0) {
				break;
			}
			result.numChars = (result.numChars < 0) ? 0 : result.numChars;
		} while (false);
		return result;
	}

	public abstract int getMissingGlyphCode();

	FontDictionary getFontData() {
		return fontData;
	}

	/**
	 * When counter is zero, begin must be at least 0, limit at most the array length, and begin at
	 * most limit. A character in the listed range sends the whole range through a TextLayout;
	 * otherwise its glyphs' logical bounds are returned.
	 */
	public Rectangle2D getStringBounds(char[] ts, int begin, int limit,
			FontRenderContext frc) {
		int _sequence = counter;

		if (_sequence == 0 && begin < 0) {
			throw new IndexOutOfBoundsException(strings[2] + begin);
		}

		if (_sequence == 0 && limit > ts.length) {
			throw new IndexOutOfBoundsException(strings[1] + limit);
		}

		if (_sequence == 0 && (begin > limit)) {
			throw new IndexOutOfBoundsException(strings[0] + (limit - begin));
		}
		boolean simple = true;
		if (_sequence != 0) {
			Constants.sequence++;
		}
		for (int i = begin; i < limit; i++) {
			int ch = ts[i];
			// characters from U+0590 to U+206F need a full text layout
			if (ch >= 0x0590 && ch <= 0x206F) {
				simple = false;
				break;
			}
		}

		if (!simple) {
			String str = new String(ts, begin, limit - begin);
			TextLayout rlTextLayout =
					new TextLayout(str, this, frc);
			// The box starts at -ascent, so its top edge lies on the ascent line above the
			// baseline.
			return new Rectangle2D.Float(0, -(rlTextLayout.getAscent()),
					rlTextLayout.getAdvance(),
					(rlTextLayout.getDescent()
							+ rlTextLayout.getAscent() + rlTextLayout
							.getLeading()));
		}

		int charLen = limit - begin;

		StringBuffer sb = new StringBuffer(charLen);
		for (int index = begin; --charLen >= 0; index++) {
			sb.append(ts[index]);
		}

		CMap cmap = getLayout();
		CharCodeBuffer ccb = new CharCodeBuffer(sb.length());
		int pos = 0;
		boolean b = true;
		do {
			if (b) {
				if (pos < sb.length()) {
					b = false;
					continue;
				}

				int[] glyphs = new int[ccb.size()];
				for (int i = ccb.size(); --i >= 0;) {
					glyphs[i] = ccb.get(i);
				}
				GlyphVector gv = new PdfGlyphVector(this, glyphs, frc);
				return gv.getLogicalBounds();
			}

			cmap.fill(ccb, sb, pos);
			pos += cmap.getLength();
			b = true;
		} while (true);
	}

	/**
	 * Validates start and limit against the iterator's begin and end, copies limit - start
	 * characters from start into an array, and measures that array. Example: start 2 and limit 5
	 * copy indices 2, 3 and 4. The iterator is left moved past the copied characters.
	 */
	public Rectangle2D getStringBounds(CharacterIterator ci, int start,
			int limit, FontRenderContext frc) {
		int _sequence = counter;

		int begin = ci.getBeginIndex();
		int end = ci.getEndIndex();
		if (_sequence == 0 && start < begin) {
			throw new IndexOutOfBoundsException(strings[2] + start);
		}

		if (_sequence == 0 && limit > end) {
			throw new IndexOutOfBoundsException(strings[1] + limit);
		}

		if (_sequence == 0 && start > limit) {
			throw new IndexOutOfBoundsException(strings[0] + (limit - start));
		}
		char[] ts = new char[limit - start];
		ci.setIndex(start);
		begin = 0;
		boolean b = true;
		do {
			if (b) {
				if (begin >= ts.length) {
					return getStringBounds(ts, 0, ts.length, frc);
				}
				b = false;
				continue;
			}

			ts[begin] = ci.current();

			ci.next();
			begin++;
			b = true;
		} while (true);
	}

	public Rectangle2D getStringBounds(String str, FontRenderContext frc) {

		char[] ts = str.toCharArray();
		return getStringBounds(ts, 0, ts.length, frc);
	}

	public Rectangle2D getStringBounds(String str, int begin, int limit,
			FontRenderContext frc) {
		// String.substring throws for a negative begin, a limit past the end, or a begin greater
		// than limit.
		return getStringBounds(str.substring(begin, limit), frc);
	}

	/**
	 * The style is derived from the font name, not from any stored style field; a null name gives
	 * PLAIN.
	 */
	public int getStyle() {
		String fn = getFontName();
		do {

			if (fn == null) {
				return Font.PLAIN;
			}			
		} while (false);
		return FontStyleParser.parseStyle(fn);
	}

	void setFontData(FontDictionary fontData) {
		this.fontData = fontData;
	}

	private void setTemporary(boolean b) {
		temporary = b;
	}

	/**
	 * With counter at zero, the four bold and italic combinations each pick a separate style label
	 * from the table. The text is then built from class name, family, name, that label and the
	 * fractional size.
	 */
	public String toString() {
		int _sequence = counter;

		String style;
		boolean bold = isBold();
		if (_sequence == 0) {
			if (bold) {
				style = (isItalic() ? strings[11] : strings[7]);
				if (_sequence != 0) {
					style = (isItalic() ? strings[9] : strings[5]);
				}
			} else {
				style = (isItalic() ? strings[9] : strings[5]);
			}
		} else {
			style = (bold ? strings[9] : strings[5]);
		}

		StringBuffer buffer = new StringBuffer(getClass().getName());
		buffer.append(strings[12]).append(getFamily()).append(
				strings[10]).append(getName()).append(strings[8]).append(
				style).append(strings[6]).append(getSize2D());
		buffer.append("");
		return buffer.toString();
	}
}
