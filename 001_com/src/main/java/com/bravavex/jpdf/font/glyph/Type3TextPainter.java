/*
 * Draws Type 3 text by running each glyph's own content stream instead of filling an outline.
 * render builds code, width and spacing triples. It then sets up a glyph-to-text transform from
 * font size, horizontal scale, rise and the font's matrix. For each code, it parses the stream
 * found through the font's encoding and feeds every element to the GlyphStyle. The pen position
 * advances both in state.textRise and in a local copy that is written back after the outer
 * restore.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.objects.encoding.Type3Encoding;
import com.bravavex.jpdf.font.Page2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

/**
 * Type 3 font text rendering: each glyph is drawn by running its content
 * stream in the graphics state.
 */
public final class Type3TextPainter implements TextPainter {

	/**
	 * Holds char, width and spacing triples; it is reused and cleared at the start of each render
	 * call.
	 */
	CodeBuffer codeBuffer = new CodeBuffer();
	/**
	 * Two strings built at class load by the same five-value XOR scheme; they are used only as the
	 * arguments of the log call in getFont.
	 */
	private static final String[] decodedStrings;

	static {
		String first, second;

		{
			char[] chars = "".toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int b;
				switch (i % 5) {
				case 0:
					b = 63;
					break;
				case 1:
					b = 16;
					break;
				case 2:
					b = 55;
					break;
				case 3:
					b = 42;
					break;
				default:
					b = 68;
					break;
				}
				chars[i] = (char) (c ^ b);
			}
			first = new String(chars).intern();
		}
		{
			char[] chars = "".toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int b;
				switch (i % 5) {
				case 0:
					b = 63;
					break;
				case 1:
					b = 16;
					break;
				case 2:
					b = 55;
					break;
				case 3:
					b = 42;
					break;
				default:
					b = 68;
					break;
				}
				chars[i] = (char) (c ^ b);
			}
			second = new String(chars).intern();
		}
		decodedStrings = new String[] { first, second };
	}
	
	/**
	 * The resources argument is not kept; all font data is read from the state's font at render
	 * time.
	 */
	Type3TextPainter(final Page2 resources) {

	}	

	/**
	 * Draws glyphs as text using the character procedure in the
	 * font. Each glyph is drawn in its own saved graphics state.
	 */
	public void render(final GlyphStyle style, final PdfString txt, final PdfElement font) throws PdfException, IOException {

		// This save pairs with the restore at the end, bracketing the renderStyle change and all
		// glyph drawing.
		style.save();
		style.renderStyle = 0;
		final TextGraphicsState state = style.state;
		final Page2 type3Font = (Page2) state.font;
		// the font's own resources are used when it has them
		final PdfAccessor source;
		// The chosen accessor is passed to every ContentParser created below.
		if (type3Font.readObject() != null)
			source = type3Font;
		else
			source = font.getDocument();

		final StringBuffer chars = txt.toStringBuffer();
		codeBuffer.setLength(0);

		for (int n = 0; n < chars.length(); n++) {
			final char ch = chars.charAt(n);
			final int width = state.font.getCharWidth(ch);
			codeBuffer.append(ch);
			codeBuffer.append(width);
			float spacing = state.charSpacing;
			if (ch == ' ') {
				spacing += state.wordSpacing;
			}
			codeBuffer.append((int) (spacing * 1000F));
		}

		final float fontSize = state.fontSize;
		final float horizontalScale = state.horizontalScale;

		// Unlike the outline renderers, the y axis is negated here, before the font's own matrix
		// is concatenated.
		final AffineTransform glyphTransform = new AffineTransform(fontSize * horizontalScale, 0, 0, -fontSize, 0, state.rise);

		final AffineTransform mediaBox = type3Font.getUserUnitTransform();
		glyphTransform.concatenate(mediaBox);
		final AffineTransform textSpace = new AffineTransform();
		final Type3Encoding encoding = (Type3Encoding) type3Font.getEncoding();
		float textRise = state.textRise;

		for (int index = 0; index < codeBuffer.getLength();) {
			final int glyph = codeBuffer.charAt(index++);
			final int hsZero = codeBuffer.charAt(index++);
			textSpace.setToIdentity();
			// Unlike renderText, the pen moves along x only, whatever the writing mode.
			textSpace.setToTranslation(state.textRise, 0);
			textSpace.concatenate(glyphTransform);
			style.save();
			style.transform(textSpace);
			// The Type 3 encoding maps the glyph code to the content stream reference that is
			// drawn.
			final InputStream streams = type3Font.getContentStream(encoding.lookupRef(glyph));
			final ContentParser parser = new ContentParser(source, streams);
			for (PdfElement element = parser.nextObject(); element != null; element = parser.nextObject()) {
				element.process(style);
			}
			parser.close();
			style.restore();
			final int adjust = codeBuffer.charAt(index++);
			// The width is scaled by the font matrix's x scale, while spacing is only divided by
			// 1000: width 500, size 10, matrix scale 0.001, spacing 0 and horizontal scale 1 give
			// an advance of 5.
			final float advance = (float) ((adjust / 1000F + hsZero * fontSize * mediaBox.getScaleX()) * horizontalScale);
			state.textRise += advance;
			textRise += advance;
		}

		style.restore();
		// This is written through style.state because the restore above may put a different state
		// object in place; the local total carries the advance made by all glyphs.
		style.state.textRise = textRise;

	}

	/**
	 * Type 3 glyphs have no AWT font; logs and returns null.
	 */
	public Font getFont() {
		// Logs an error using the two class-load strings; callers receive null and must handle it.
		DebugLog.error(decodedStrings[1], decodedStrings[0]);
		return null;
	}
	
}
