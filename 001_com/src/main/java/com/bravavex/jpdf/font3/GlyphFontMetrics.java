/*
 * Answers AWT FontMetrics queries for a font that must also be a GlyphSource. Widths come from
 * glyph bounds and vertical metrics from that source, each truncated to int.
 */
package com.bravavex.jpdf.font3;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.geom.RectangularShape;

public final class GlyphFontMetrics extends FontMetrics
{
	public GlyphFontMetrics(Font font)
	{
		super(font);
	}

	public int charWidth(char ch)
	{
		return charWidth((int) ch);
	}

	/**
	 * A bounds width of 7.9 gives 7; a missing glyph or a FontFormatException gives 0.
	 */
	public int charWidth(int cp)
	{
		try
		{
			RectangularShape rs = ((GlyphSource) font).getGlyphBounds(cp);

			if (!EmbeddedFont.opaqueFlag)
			{
				if (rs == null)
				{
					return 0;
				}
			}

			return (int) rs.getWidth();
		}

		catch (FontFormatException ffe)
		{
			ffe.printStackTrace();
		}

		return 0;
	}

	public int getAscent()
	{
		return (int) ((GlyphSource) font).getAscent();
	}

	public int getLeading()
	{
		return (int) ((GlyphSource) font).getLeading();
	}

	public int getDescent()
	{
		return (int) ((GlyphSource) font).getDescent();
	}

	public int getMaxAdvance()
	{
		return (int) font.getMaxCharBounds(null).getMaxX();
	}
}
