/*
 * Renders text in an embedded AWT font, building each glyph's outline through a font render
 * context with antialiasing and fractional metrics. render turns the string into code, width and
 * spacing triples. Composite fonts get their codes from the font's encoding; other fonts get
 * theirs from encoding and metrics lookups. The triples then go to the inherited renderText, which
 * calls createGlyphArea back for every glyph. Outlines are narrowed to the PDF width when the
 * font's own advance is wider, then cached per glyph code.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.CidMetrics;
import com.bravavex.jpdf.font3.EmbeddedFont;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Glyph renderer that builds glyph outlines with an antialiased,
 * fractional-metrics font render context.
 */
public final class ContextGlyphRenderer extends AbstractGlyphRenderer {

	/**
	 * Context for antialiasing
	 */
	private FontRenderContext renderContext; 

	ContextGlyphRenderer(final EmbeddedFont embeddedFont) {
		super();
		// The arguments are an identity transform, antialiasing on and fractional metrics on; one
		// context serves every glyph this renderer builds.
		this.renderContext = new FontRenderContext(new AffineTransform(), true, true);
		font = embeddedFont;
	}


	public void render(final GlyphStyle style, final PdfString txt, final PdfElement font) throws PdfException, IOException {

		final TextGraphicsState state = style.state;
		final StringBuffer chars = txt.toStringBuffer();
		// Clears the triples left by the previous call, since the buffer is a field shared across
		// render calls.
		codes.setLength(0);

		final FontBase pdfFont = state.font;
		if (pdfFont.isComposite()) {
			final Encoding enc = pdfFont.createEncoding();

			// Steps by the encoding's byte width; readCode appends one code, which is then read
			// back as the buffer's last entry.
			for (int n = 0; n < chars.length(); n += enc.getByteWidth()) {
				enc.readCode(codes, chars, n);
				final int ch = codes.charAt(codes.getLength() - 1);

				final int width = pdfFont.getCharWidth(ch);
				codes.append(width);
				float spacing = state.charSpacing;
				// word spacing only for a single-byte space code
				if (ch == ' ' && enc.getByteWidth() == 1) {
					spacing += state.wordSpacing;
				}
				codes.append((int) (spacing * 1000F));
			}
			
			renderText(style);
			return;
		}
		
		// With a parent reference, the font's metrics are read as CidMetrics and used to pick
		// glyph numbers.
		final PdfObject parent = pdfFont.getParentRef();
		final boolean noParent = parent == null;
		CidMetrics metrics = null;
		if (!noParent) {
			metrics = (CidMetrics) pdfFont.getFont();
		}

		final Encoding enc = pdfFont.getEncoding();
		for (int n = 0; n < chars.length(); n++) {
			final char ch = chars.charAt(n);
			final int width = pdfFont.getCharWidth(ch);
			// unmapped codes are looked up in the 0xF000 private use area
			final int glyphCode;
			// For example, an unmapped 'A' (0x41) is looked up as 0xF041.
			if (enc.isMapped(ch))
				glyphCode = enc.lookupCode(ch);
			else
				glyphCode = enc.mapCode(0xf000 | ch);

			int glyph = glyphCode;
			if (!noParent) {
				// Non-standard metrics try the private-use code first and then the plain
				// character, moving on when the lookup gives 0.
				if (metrics.isStandard()) {
					glyph = metrics.getGlyphWidth(glyphCode);
				} else {
					glyph = metrics.getGlyphWidth(0xf000 | ch);
					if (glyph == 0)
						glyph = metrics.getGlyphWidth(ch);
				}
			}

			// A zero glyph from the metrics, or no metrics at all, leaves the code taken from the
			// encoding.
			if (glyph != 0)
				codes.append(glyph);
			else
				codes.append(glyphCode);
			codes.append(width);
			float spacing = state.charSpacing;
			if (ch == ' ')
				spacing += state.wordSpacing;
			codes.append((int) (spacing * 1000F));
		}

		renderText(style);
	}

	/**
	 * Creates glyph area. The glyph is scaled down if glyph vector advance does
	 * not match the font glyph width.
	 */
	protected Area createGlyphArea(final int glyphIndex, final int glyphWidth, final GlyphStyle gfx) {
		// glyph vector cache
		Area area = (Area) pathBuilder.get(glyphIndex);

		if (area == null) {
			glyphCodes[0] = glyphIndex;
			final GlyphVector glyphVector = font.createGlyphVector(renderContext, glyphCodes);
			area = new Area(glyphVector.getOutline());
			final int glyphAdvance = (int) (glyphVector.getGlyphMetrics(0).getAdvance() * 1000F);
			
			// Scaling is only considered when the PDF width and the font advance, both in
			// thousandths, differ.
			if (glyphWidth != glyphAdvance) {
				final RectangularShape bounds = glyphVector.getLogicalBounds();
				final double width = 1000D * bounds.getWidth();
				if (glyphWidth > 0 && width > 0.0D) {
					final double scale = glyphWidth / width;
					// Only narrowing is applied: a width of 450 against a logical width of 0.5
					// gives scale 0.9, and 900 < 999, so x is scaled by 0.9. A scale of 1.2 leaves
					// the outline as it is, as does a width of -1 or 0.
					if ((int) (1000D * scale) < 999)
						area.transform(AffineTransform.getScaleInstance(scale, 1.0D));
				}
			}
			// The cache key is the glyph code only, so the width passed on the first call fixes
			// the scaling for every later use of that glyph.
			pathBuilder.put(glyphIndex, area);
		}
		return area;
	}

}
