/*
 * Holds one fixed set of line measurements for a font and compares two such sets field by field.
 * GlyphCachingFont.createMetrics fills the package-private fields directly after construction. The
 * getters only read those fields back, so the class has no logic of its own beyond equality.
 */
package com.bravavex.jpdf.font3;

import java.awt.font.LineMetrics;

public final class FontLineMetrics2 extends LineMetrics
{
	int numChars;
	float ascent;
	float descent;
	float leading;
	/**
	 * Stored on its own rather than recomputed; createMetrics sets it to ascent plus descent plus
	 * leading.
	 */
	float height;
	int baselineIndex;
	/**
	 * Expected to hold three entries: equals reads indexes 0 to 2 and catches only
	 * ClassCastException, so a shorter or null array makes it throw.
	 */
	float[] baselineOffsets;
	float strikethroughOffset;
	float strikethroughThickness;
	float underlineOffset;
	float underlineThickness;

	public final int getNumChars()
	{
		return numChars;
	}

	public final float getAscent()
	{
		return ascent;
	}

	public final float getDescent()
	{
		return descent;
	}

	public final float getLeading()
	{
		return leading;
	}

	public final float getHeight()
	{
		return height;
	}

	public final int getBaselineIndex()
	{
		return baselineIndex;
	}

	/**
	 * Returns the internal array itself, so a caller's changes show up in this object and in later
	 * equals calls.
	 */
	public final float[] getBaselineOffsets()
	{
		return baselineOffsets;
	}

	public final float getStrikethroughOffset()
	{
		return strikethroughOffset;
	}

	public final float getStrikethroughThickness()
	{
		return strikethroughThickness;
	}

	public final float getUnderlineOffset()
	{
		return underlineOffset;
	}

	public final float getUnderlineThickness()
	{
		return underlineThickness;
	}

	/**
	 * Compares ascent, descent, leading, baseline index, the three baseline offsets and the
	 * strikethrough and underline values; numChars and height are not compared. Each step runs
	 * only while flag2 is still true, so the first mismatch fixes the result at false. When
	 * EmbeddedFont.opaqueFlag is set, no comparison runs and the result is false.
	 */
	public final boolean equals(Object rhs)
	{
		boolean opaque = EmbeddedFont.opaqueFlag;
		if (rhs == null)
		{
			return false;
		}
		if (!opaque)
		{
			if (this == rhs)
			{
				return true;
			}
		}
		// An argument of another class fails the cast and falls through to the catch, which gives
		// false.
		try
		{
			FontLineMetrics2 alm = (FontLineMetrics2) rhs;

			boolean same = false;
			if (!opaque)
			{
				same = (ascent == alm.ascent);
			}
			boolean flag2 = false;
			if (!opaque)
			{
				if (same)
				{
					same = (descent == alm.descent);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (leading == alm.leading);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (baselineIndex == alm.baselineIndex);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (baselineOffsets[0] == alm.baselineOffsets[0]);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (baselineOffsets[1] == alm.baselineOffsets[1]);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (baselineOffsets[2] == alm.baselineOffsets[2]);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (strikethroughOffset == alm.strikethroughOffset);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (strikethroughThickness == alm.strikethroughThickness);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (underlineOffset == alm.underlineOffset);
				}
				flag2 = same;
			}

			if (!opaque)
			{
				if (flag2)
				{
					same = (underlineThickness == alm.underlineThickness);
				}
				flag2 = same;
			}

			if (opaque)
			{
				return (flag2 & true);
			}
			return flag2;
		}

		catch (ClassCastException cce)
		{
			// not a FontLineMetrics2, so not equal
		}
		return false;
	}
}
