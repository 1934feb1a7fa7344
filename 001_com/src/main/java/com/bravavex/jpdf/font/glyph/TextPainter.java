package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Font;
import java.io.IOException;

/**
 * Interface to draw text.
 */
public interface TextPainter {
	/**
	 * Returns the AWT font the glyph outlines are built from, or null if there is none.
	 */
	Font getFont();

	void render(GlyphStyle state, PdfString bytes, PdfElement font) throws PdfException, IOException;
}
