/*
 * Turns a buffer of glyph codes into painted glyph outlines for fonts that AWT can render. A
 * subclass's render fills codes with one triple per character (glyph code, width in thousandths of
 * text space, spacing times 1000) and then calls renderText. renderText asks the subclass's
 * createGlyphArea for each outline, places it at the current pen position and hands it to
 * fillOrStroke. Outlines are cached per glyph code in pathBuilder, and the pen position is kept in
 * the state's textRise, which renderText advances after each glyph.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.EmbeddedFont;
import com.bravavex.jpdf.util.IntHashMap;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;
import com.bravavex.jpdf.render.GraphicsWrapper;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * Text rendering style implementation
 * <p/>
 * <p>The glyph shapes are created once for glyphs used in the document.
 * Fill, stroke or clip glyph shape.</p>
 */
abstract class AbstractGlyphRenderer implements TextPainter {
	/**
	 * Prefix of the message thrown for an unsupported render mode; it is built once at class load
	 * by XORing each character with a key that repeats every five positions.
	 */
	private static final String errorPrefix;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int b;
			switch (i % 5) {
			case 0:
				b = 116;
				break;
			case 1:
				b = 61;
				break;
			case 2:
				b = 22;
				break;
			case 3:
				b = 78;
				break;
			default:
				b = 103;
				break;
			}
			chars[i] = (char) (c ^ b);
		}
		errorPrefix = new String(chars).intern();
	}

	protected EmbeddedFont font;

	/**
	 * One-element array reused as the glyph list for each createGlyphVector call, so no array is
	 * allocated per glyph.
	 */
	protected int[] glyphCodes;

	protected AffineTransform fontMatrix;

	/**
	 * Cache of glyph shapes by glyph code
	 */
	protected IntHashMap pathBuilder;

	/**
	 * Glyph code, width and spacing for each character of the text
	 */
	protected CodeBuffer codes;

	/**
	 * Reused for every glyph to hold the pen translation followed by fontMatrix; it is reset at
	 * each step so no earlier glyph's offset carries over.
	 */
	protected AffineTransform scratchTransform;

	public AbstractGlyphRenderer() {
		glyphCodes = new int[1];
		fontMatrix = new AffineTransform();
		pathBuilder = new IntHashMap();
		codes = new CodeBuffer();
		scratchTransform = new AffineTransform();
	}

	/**
	 * Modes 0 to 3 fill, stroke, fill then stroke, or paint nothing; modes 4 to 7 do the same and
	 * then add the outline to the clip, so mode 6 becomes 2 and also clips. Any other value,
	 * including negatives and 8 or more, throws.
	 */
	protected void fillOrStroke(final GlyphStyle style, final Area area) throws PdfException {

		int textMode = style.state.renderMode;
		final boolean clipMode = textMode > 3;
		if (clipMode)
			textMode -= 4;
		final GraphicsWrapper tileGraphics = style.painter;

		switch (textMode) {
		case 0:
			tileGraphics.setPaint(style.fillPaint);
			tileGraphics.fill(area);
			break;

		case 1: {
			final Stroke oldStroke = tileGraphics.getStroke();
			// The previous stroke is saved and put back so the width, cap, join and miter limit
			// set here apply only to this outline; the width is the line width divided by the
			// transform's x scale.
			tileGraphics.setStroke(new BasicStroke((float) (style.lineWidth / style.state.transform.getScaleX()), style.lineCap, style.lineJoin, style.miterLimit));

			tileGraphics.setPaint(style.strokePaint);
			tileGraphics.draw(area);
			tileGraphics.setStroke(oldStroke);
		}
			break;

		case 2:
			tileGraphics.setPaint(style.fillPaint);
			tileGraphics.fill(area);
			final Stroke oldStroke = tileGraphics.getStroke();
			// Same stroke as mode 1, except that the width is taken as an absolute value.
			tileGraphics.setStroke(new BasicStroke((float) Math.abs(style.lineWidth / style.state.transform.getScaleX()), style.lineCap, style.lineJoin, style.miterLimit));
			tileGraphics.setPaint(style.strokePaint);
			tileGraphics.draw(area);
			tileGraphics.setStroke(oldStroke);
			break;

		case 3:
			break;

		default:
			throw new PdfException(new StringBuffer().append(errorPrefix).append(textMode).toString());
		}

		// Mode 7 (invisible with clip) leaves the clip unchanged, as does every mode below 4.
		if (!clipMode || textMode == 3) {
			return;
		}
		tileGraphics.clip(area);
	}

	public Font getFont() {
		return font;
	}

	protected abstract Area createGlyphArea(int glyphIndex, int fontWidth, GlyphStyle textState);

	public abstract void render(GlyphStyle state, PdfString bytes, PdfElement font) throws PdfException, IOException;

	protected void renderText(final GlyphStyle style) throws PdfException, IOException {

		final TextGraphicsState state = style.state;
		final float fontSize = state.fontSize;
		final float horizontalScale = state.horizontalScale;
		// Code type 1 moves the pen along y instead of x.
		final boolean verticalWriting = state.font.getEncoding().getCodeType() == 1;

		// Maps glyph space to text space: x is scaled by font size times horizontal scale, y by
		// font size, and the result is shifted up by rise.
		fontMatrix.setTransform(fontSize * horizontalScale, 0, 0, fontSize, 0, state.rise);
		// Reads three entries per glyph, so codes must hold whole triples.
		for (int i = 0; i < codes.getLength();) {
			final int code = codes.charAt(i++);
			int advance = codes.charAt(i++);

			final Area glyphArea = createGlyphArea(code, advance, style);

			// A width of -1 falls back to the outline's own bounds width, so an outline 0.6 wide
			// gives 600.
			if (advance == -1)
				advance = (int) (glyphArea.getBounds2D().getWidth() * 1000);
			scratchTransform.setToIdentity();
			if (verticalWriting)
				scratchTransform.setToTranslation(0, state.textRise);
			else
				scratchTransform.setToTranslation(state.textRise, 0);
			scratchTransform.concatenate(fontMatrix);
			// createTransformedArea returns a new area, so the cached outline stays untransformed
			// for later calls.
			fillOrStroke(style, glyphArea.createTransformedArea(scratchTransform));
			// Spacing was stored times 1000, so it adds directly to the scaled width: font size
			// 12, width 500, spacing 2000 and scale 1 give (6000 + 2000) / 1000 = 8 units of
			// advance.
			final float widthScale = (fontSize * advance + codes.charAt(i++)) * horizontalScale / 1000F;
			state.textRise += widthScale;
		}

	}
   
}
