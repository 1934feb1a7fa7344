/*
 * Base class for embedded fonts that build glyph outlines on demand and keep them in a
 * per-instance cache keyed by glyph id. Text given as strings, char arrays, buffers or character
 * iterators is turned into glyph codes by the font's Encoding and wrapped in a PdfGlyphVector,
 * which also supplies the logical bounds used to measure strings. Line metrics are built from the
 * subclass's ascent, descent and leading, plus values derived from the point size. Every
 * deriveFont variant passes to deriveFromAttributes a map with this font stored under
 * TextAttribute.FONT.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.util.GlyphCache;
import com.bravavex.jpdf.font2.FontData;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.glyph.CodeBuffer;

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
import java.text.CharacterIterator;
import java.util.Map;

public abstract class GlyphCachingFont extends EmbeddedFont
{
	/**
	 * Maps a glyph id to a Pair of outline and bounds; loadGlyph is the only code that fills it.
	 */
	private GlyphCache glyphCache = new GlyphCache();

	/**
	 * Message prefixes unmasked once at class load. Indexes 0 to 2 prefix the begin, limit and
	 * length errors raised by the getStringBounds range checks, and index 3 is printed by the
	 * deriveFont variants that take a style.
	 */
	private static final String[] messages;

	static
	{
		String[] encoded = { "", "", "", "" };
		messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			messages[n] = decodeMessage(encoded[n]);
		}
	}

	/*
	 * Unmasks a message with a repeating five-value XOR key
	 */
	private static String decodeMessage(String s)
	{
		// Position i uses key number i % 5, so index 7 shares its key with index 2; XORing twice
		// with the same key gives back the input char.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 71;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public GlyphCachingFont(Map attributes)
	{
		super(attributes);
	}

	/**
	 * On a cache miss createGlyph builds the Pair. Only non-null results are stored, so a glyph id
	 * that cannot be built is retried on every call. If createGlyph throws, the exception
	 * propagates and nothing is cached.
	 */
	protected Pair loadGlyph(int gid) throws FontFormatException
	{
		boolean opaque = EmbeddedFont.opaqueFlag;
		Pair p = (Pair) glyphCache.get(gid);
		if (!opaque)
		{
			if (p == null)
			{
				p = createGlyph(gid);
				if (opaque)
				{
					return p;
				}
				if (p != null)
				{
					glyphCache.put(gid, p);
				}
			}
		}
		return p;
	}

	/**
	 * Subclasses return a Pair whose first is the GeneralPath outline and whose second is the
	 * Rectangle2D bounds, since getGlyphPath and getGlyphBounds cast it that way; a null result
	 * reaches both of them as null.
	 */
	protected abstract Pair createGlyph(int gid) throws FontFormatException;

	/**
	 * Returns the cached bounds object itself, not a copy, so callers must not modify it; gives
	 * null when the glyph cannot be built.
	 */
	Rectangle2D getGlyphBounds(int gid) throws FontFormatException
	{
		Pair p = loadGlyph(gid);
		Object bounds = p;
		if (!EmbeddedFont.opaqueFlag)
		{
			if (p == null)
			{
				return null;
			}
			bounds = p.second;
		}
		return (Rectangle2D) bounds;
	}

	GeneralPath getGlyphPath(int gid) throws FontFormatException
	{
		Pair p = loadGlyph(gid);

		if (p == null)
		{
			return null;
		}
		// Copies the cached outline so callers can transform the returned path without changing
		// the cache.
		return new GeneralPath((GeneralPath) p.first);
	}

	/**
	 * The style argument is not put into the attribute map. The result keeps the current
	 * attributes with this font under FONT, and messages[3] is printed to standard output first.
	 */
	public Font deriveFont(int style)
	{
		System.out.println(messages[3]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		return deriveFromAttributes(attributes);
	}

	public Font deriveFont(float size)
	{
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		// The size is boxed as a Float because TextAttribute.SIZE takes a Number value.
		attributes.put(TextAttribute.SIZE, new Float(size));
		return deriveFromAttributes(attributes);
	}

	public Font deriveFont(int style, float size)
	{
		System.out.println(messages[3]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.SIZE, new Float(size));
		return deriveFromAttributes(attributes);
	}

	public Font deriveFont(Map attributes)
	{
		// Writes FONT into the caller's own map, so the map passed in is changed.
		attributes.put(TextAttribute.FONT, this);
		return deriveFromAttributes(attributes);
	}

	public Font deriveFont(AffineTransform trans)
	{
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		// The transform is wrapped in TransformAttribute, the value type that
		// TextAttribute.TRANSFORM takes.
		attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
		return deriveFromAttributes(attributes);
	}

	public Font deriveFont(int style, AffineTransform trans)
	{
		System.out.println(messages[3]);
		Map attributes = getAttributes();
		attributes.put(TextAttribute.FONT, this);
		attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
		return deriveFromAttributes(attributes);
	}

	protected abstract Font deriveFromAttributes(Map map);

	public abstract int getMissingGlyphCode();

	/**
	 * Reports baseline 0, Font.ROMAN_BASELINE, for every character.
	 */
	public byte getBaselineFor(char c)
	{
		return 0;
	}

	abstract float glyphAdvance(int gid);

	abstract float getAscent();

	abstract float getDescent();

	abstract float getLeading();

	public Rectangle2D getStringBounds(char[] chars, int begin, int limit, FontRenderContext frc)
	{
		boolean opaque = EmbeddedFont.opaqueFlag;
		// The variables check and len are reused for three tests: begin against 0, then limit
		// against chars.length, then begin against limit. For example, with a length of 4, begin 1
		// and limit 6, the second test throws with messages[2] followed by 6.
		int check = begin;
		if (!opaque)
		{
			if (check < 0)
			{
				throw new IndexOutOfBoundsException(messages[0] + begin);
			}
			check = limit;
		}
		int len = chars.length;

		if (!opaque)
		{
			if (check > len)
			{
				throw new IndexOutOfBoundsException(messages[2] + limit);
			}
			check = begin;
			len = limit;
		}

		if (check > len)
		{
			throw new IndexOutOfBoundsException(messages[1] + (limit - begin));
		}

		/*
		 * Any character from U+0590 to U+206F makes us measure with TextLayout
		 */
		boolean needsTextLayout = false;
		// The range starts at the Hebrew block and runs through General Punctuation, so
		// bidirectional text and marks such as dashes and curly quotes are measured by TextLayout.
		for (int k = begin; k < limit; k++)
		{
			int ch = chars[k];
			if (ch >= 0x0590 && ch <= 0x206F)
			{
				needsTextLayout = true;
				break;
			}
		}

		if (needsTextLayout)
		{
			String string = new String(chars, begin, limit - begin);

			TextLayout layout = new TextLayout(string, this, frc);

			// The top edge sits at minus the ascent, above the baseline. With ascent 8, descent 2,
			// leading 1 and advance 50, the rectangle is x 0, y -8, width 50, height 11.
			Rectangle2D.Float rects = new Rectangle2D.Float(0, -layout.getAscent(),
					layout.getAdvance(), layout.getDescent() + layout.getAscent() + layout.getLeading());

			if (PdfConfig.state != 0)
			{
				EmbeddedFont.opaqueFlag = !opaque;
			}
			return rects;
		}

		// Copies only the begin..limit slice, so encoding starts at offset 0.
		StringBuffer sb = new StringBuffer(limit - begin);
		for (int k = begin; k < limit; k++)
		{
			sb.append(chars[k]);
		}

		Encoding encoding = getProgram();
		CodeBuffer cb = new CodeBuffer(sb.length());
		// Advances by the encoding's code length and calls encode once per code; with a code
		// length of 2 over 6 chars, it calls encode at 0, 2 and 4.
		for (int l = 0; l < sb.length(); l += encoding.getCodeLength())
		{
			encoding.encode(cb, sb, l);
		}

		// The number of codes comes from cb.getLength(), not from the char count. The codes are
		// copied into an int array, and PdfGlyphVector's logical bounds become the result.
		int gids[] = new int[cb.getLength()];
		int m = cb.getLength();
		while (--m >= 0)
		{
			gids[m] = cb.charAt(m);
		}

		PdfGlyphVector pgy = new PdfGlyphVector(this, gids, frc);
		return pgy.getLogicalBounds();
	}

	public abstract FontData getFontData();

	/**
	 * Height is the sum ascent + descent + leading. The strikethrough offset is negative, placing
	 * it a third of the ascent above the baseline, and both line thicknesses are pointSize / 12.
	 * With ascent 9 at 12 points, that gives a strikethrough offset of -3 and a thickness of 1.
	 * Underline offset 0 puts the underline on the baseline, and baseline offsets 1 and 2 keep the
	 * array default of 0.
	 */
	private FontLineMetrics2 createMetrics(FontRenderContext frc)
	{
		FontLineMetrics2 metrics = new FontLineMetrics2();

		metrics.ascent = getAscent();
		metrics.descent = getDescent();
		metrics.leading = getLeading();
		metrics.height = metrics.ascent + metrics.descent + metrics.leading;
		metrics.baselineIndex = 0;

		metrics.baselineOffsets = new float[3];
		metrics.baselineOffsets[0] = 0f;

		metrics.strikethroughOffset = -metrics.ascent / 3;
		metrics.strikethroughThickness = pointSize / 12f;
		metrics.underlineOffset = 0;
		metrics.underlineThickness = pointSize / 12f;

		return metrics;
	}

	public LineMetrics getLineMetrics(String s, FontRenderContext frc)
	{
		FontLineMetrics2 metrics = createMetrics(frc);
		// numChars is the whole string length; a null string throws NullPointerException here.
		metrics.numChars = s.length();
		return metrics;
	}

	public LineMetrics getLineMetrics(String s, int begin, int limit, FontRenderContext frc)
	{
		FontLineMetrics2 metrics = createMetrics(frc);
		// A reversed range such as begin 5, limit 3 gives -2, which is clamped to 0 while
		// EmbeddedFont.opaqueFlag is unset.
		int a = limit - begin;
		if (!EmbeddedFont.opaqueFlag)
		{
			if (a < 0)
			{
				a = 0;
			}
		}
		metrics.numChars = a;
		return metrics;
	}

	public LineMetrics getLineMetrics(char[] chars, int begin, int limit, FontRenderContext frc)
	{
		FontLineMetrics2 metrics = createMetrics(frc);
		int a = limit - begin;
		if (!EmbeddedFont.opaqueFlag)
		{
			if (a < 0)
			{
				a = 0;
			}
		}
		metrics.numChars = a;
		return metrics;
	}

	public LineMetrics getLineMetrics(CharacterIterator ci, int begin, int limit, FontRenderContext frc)
	{
		// Applies the same clamping as the other overloads; the iterator itself is never read.
		FontLineMetrics2 metrics = createMetrics(frc);
		int a = limit - begin;
		if (!EmbeddedFont.opaqueFlag)
		{
			if (a < 0)
			{
				a = 0;
			}
		}
		metrics.numChars = a;
		return metrics;
	}

	public GlyphVector createGlyphVector(FontRenderContext frc, String s)
	{
		// Each glyph id is whatever code the encoding produces, so glyph choice depends entirely
		// on getProgram().
		Encoding encoding = getProgram();
		StringBuffer sb = new StringBuffer(s);
		CodeBuffer cb = new CodeBuffer(s.length());
		for (int m = 0; m < sb.length(); m += encoding.getCodeLength())
		{
			encoding.encode(cb, sb, m);
		}

		int gids[] = new int[cb.getLength()];
		int j = cb.getLength();
		while (--j >= 0)
		{
			gids[j] = cb.charAt(j);
		}

		return new PdfGlyphVector(this, gids, frc);
	}

	public GlyphVector createGlyphVectorFromBuffer(FontRenderContext frc, StringBuffer sb)
	{
		Encoding encoding = getProgram();
		// The caller's buffer is passed straight to encode rather than copied first.
		CodeBuffer cb = new CodeBuffer(sb.length());
		for (int j = 0; j < sb.length(); j += encoding.getCodeLength())
		{
			encoding.encode(cb, sb, j);
		}

		int gids[] = new int[cb.getLength()];
		int m = cb.getLength();
		while (--m >= 0)
		{
			gids[m] = cb.charAt(m);
		}

		return new PdfGlyphVector(this, gids, frc);
	}

	public GlyphVector createGlyphVector(FontRenderContext frc, char[] chars)
	{
		StringBuffer sb = new StringBuffer(chars.length);
		sb.append(chars);
		Encoding program = getProgram();
		CodeBuffer cb = new CodeBuffer(chars.length);
		for (int j = 0; j < sb.length(); j += program.getCodeLength())
		{
			program.encode(cb, sb, j);
		}

		int k = cb.getLength();
		int[] gids = new int[k];
		int m = k;
		while (--m >= 0)
		{
			gids[m] = cb.charAt(m);
		}

		return new PdfGlyphVector(this, gids, frc);
	}

	public GlyphVector createGlyphVector(FontRenderContext frc, CharacterIterator ci)
	{
		// The capacity is only a size hint. Reading starts at the iterator's current position and
		// stops at CharacterIterator.DONE (0xFFFF), so a partly advanced iterator yields only the
		// rest of its text. The iterator is left at its end.
		int j = ci.getEndIndex() - ci.getBeginIndex() + 1;
		StringBuffer sb = new StringBuffer(j);
		char c = ci.current();
		while (c != (char) 0xFFFF)
		{
			sb.append(c);
			c = ci.next();
		}

		Encoding encoding = getProgram();
		int m = sb.length();
		CodeBuffer cb = new CodeBuffer(m);
		for (int k = 0; k < m; k += encoding.getCodeLength())
		{
			encoding.encode(cb, sb, k);
		}

		int gids[] = new int[cb.getLength()];
		int n = cb.getLength();
		while (--n >= 0)
		{
			gids[n] = cb.charAt(n);
		}

		return new PdfGlyphVector(this, gids, frc);
	}

	public GlyphVector createGlyphVector(FontRenderContext frc, int[] glyphCodes)
	{
		// The codes are used as glyph ids without encoding, and the array is passed on as is.
		return new PdfGlyphVector(this, glyphCodes, frc);
	}

	public Rectangle2D getStringBounds(String s, int begin, int limit, FontRenderContext frc)
	{
		// substring throws StringIndexOutOfBoundsException for a bad range before any measuring
		// starts.
		return getStringBounds(s.substring(begin, limit), frc);
	}

	public Rectangle2D getStringBounds(String s, FontRenderContext frc)
	{
		char[] ca = s.toCharArray();
		return getStringBounds(ca, 0, ca.length, frc);
	}

	public Rectangle2D getStringBounds(CharacterIterator ci, int begin, int limit, FontRenderContext frc)
	{
		boolean flag = EmbeddedFont.opaqueFlag;
		int beginIndex = ci.getBeginIndex();
		int endIndex = ci.getEndIndex();
		// The checks are that begin is at least the iterator's begin index, that limit is at most
		// its end index, and that begin does not exceed limit. After them, i and j hold limit and
		// begin.
		int i = begin;
		int j = beginIndex;
		if (!flag)
		{
			if (i < j)
			{
				throw new IndexOutOfBoundsException(messages[0] + begin);
			}
			i = limit;
			j = endIndex;
		}

		if (!flag)
		{
			if (i > j)
			{
				throw new IndexOutOfBoundsException(messages[2] + limit);
			}
			i = begin;
			j = limit;
		}

		if (!flag)
		{
			if (i > j)
			{
				throw new IndexOutOfBoundsException(messages[1] + (limit - begin));
			}
			i = limit;
			j = begin;
		}
		// Copies limit - begin chars starting at begin and moves the iterator; begin 2, limit 5
		// copies the chars at indexes 2, 3 and 4.
		char[] ca = new char[i - j];
		ci.setIndex(begin);

		for (int k = 0; k < ca.length; k++)
		{
			ca[k] = ci.current();
			ci.next();
		}

		return getStringBounds(ca, 0, ca.length, frc);
	}

}
