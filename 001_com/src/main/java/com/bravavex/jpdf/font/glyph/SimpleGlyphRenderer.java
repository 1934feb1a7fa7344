/*
 * Renders text in an embedded AWT font the way the context-based renderer does, but builds glyph
 * vectors with a null font render context. render fills the shared code buffer with code, width
 * and spacing triples, using the encoding's readCode for both composite and simple fonts. It then
 * hands off to the inherited renderText, which calls createGlyphArea back for each outline.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.EmbeddedFont;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Glyph renderer that builds glyph outlines without a font render context.
 */
public final class SimpleGlyphRenderer extends AbstractGlyphRenderer {

	/**
	 * The superclass constructor still runs implicitly, so the caches, buffers and transforms
	 * exist before the font is set.
	 */
	SimpleGlyphRenderer(final EmbeddedFont embeddedFont) {
		font = embeddedFont;
	}


	/**
	 * {@inheritDoc}
	 */
	public void render(final GlyphStyle style, final PdfString txt, final PdfElement font) throws PdfException, IOException {

		final TextGraphicsState state = style.state;
		final Encoding enc = state.font.getEncoding();
		final StringBuffer chars = txt.toStringBuffer();

		codes.setLength(0);
		if (state.font.isComposite()) {
			// Composite codes may span several bytes; the width and spacing are chosen from the
			// code that readCode appended.
			for (int n = 0; n < chars.length(); n += enc.getByteWidth()) {
				enc.readCode(codes, chars, n);
				final int ch = codes.charAt(codes.getLength() - 1);

				final int width = state.font.getCharWidth(ch);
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

		for (int n = 0; n < chars.length(); n++) {
			final char ch = chars.charAt(n);
			final int width = state.font.getCharWidth(ch);
			// Each single character goes through readCode, which appends the glyph code ahead of
			// the width and keeps the triple order renderText expects.
			enc.readCode(codes, chars, n);
			codes.append(width);
			// Spacing is stored times 1000 as an int, so 0.25 becomes 250 and anything below 0.001
			// truncates to 0.
			float spacing = state.charSpacing;
			if (ch == ' ')
				spacing += state.wordSpacing;
			codes.append((int) (spacing * 1000F));
		}

		renderText(style);

	}

	/**
	 * Creates the glyph outline, narrowed to the font width when the glyph
	 * vector advance differs. Outlines are cached by glyph code.
	 */
	protected Area createGlyphArea(final int glyphIndex, final int fontWidth, final GlyphStyle textState) {
		Area area = (Area) pathBuilder.get(glyphIndex);
		if (area == null) {
			glyphCodes[0] = glyphIndex;
			final GlyphVector glyphVector = font.createGlyphVector(null, glyphCodes);
			area = new Area(glyphVector.getOutline());
			final int glyphAdvance = (int) (glyphVector.getGlyphMetrics(0).getAdvance() * 1000F);
			// Same narrowing rule as the context renderer: only scales under 0.999 change the
			// outline, and the first width seen for a glyph code is cached with it.
			if (fontWidth != glyphAdvance) {
				final RectangularShape bounds = glyphVector.getLogicalBounds();
				final double width = 1000D * bounds.getWidth();
				if (fontWidth > 0 && width > 0.0D) {
					final double scale = fontWidth / width;
					if ((int) (1000D * scale) < 999)
						area.transform(AffineTransform.getScaleInstance(scale, 1.0D));
				}
			}
			pathBuilder.put(glyphIndex, area);
		}
		return area;
	}

}
