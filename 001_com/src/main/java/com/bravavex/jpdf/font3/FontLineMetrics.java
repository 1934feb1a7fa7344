/*
 * Holds text line metrics as public mutable fields and reads them back through final getters.
 * Values are set by direct field assignment and read through the LineMetrics API, and equals
 * compares metric values rather than identity.
 */
package com.bravavex.jpdf.font3;

import java.awt.font.LineMetrics;

public class FontLineMetrics
   extends LineMetrics
{
   public int numChars;
   public float ascent;
   public float descent;
   public float leading;
   public float height;
   public int baselineIndex;
   /**
    * getBaselineOffsets returns this same array, not a copy, so changes made through the getter
    * alter this object. equals reads indices 0 to 2, so the array must have at least three
    * entries.
    */
   public float[] baselineOffsets;
   public float strikethroughOffset;
   public float strikethroughThickness;
   public float underlineOffset;
   public float underlineThickness;

   public final int getNumChars()
   {
      return this.numChars;
   }

   public final float getAscent()
   {
      return this.ascent;
   }

   public final float getDescent()
   {
      return this.descent;
   }

   public final float getLeading()
   {
      return this.leading;
   }

   public final float getHeight()
   {
      return this.height;
   }

   public final int getBaselineIndex()
   {
      return this.baselineIndex;
   }

   public final float[] getBaselineOffsets()
   {
      return this.baselineOffsets;
   }

   public final float getStrikethroughOffset()
   {
      return this.strikethroughOffset;
   }

   public final float getStrikethroughThickness()
   {
      return this.strikethroughThickness;
   }

   public final float getUnderlineOffset()
   {
      return this.underlineOffset;
   }

   public final float getUnderlineThickness()
   {
      return this.underlineThickness;
   }

   /**
    * Returns false for null and for objects that are not FontLineMetrics, by catching the
    * ClassCastException. numChars and height are not compared, so two metrics that differ only
    * there are equal. Floats are compared with ==, so a NaN field makes two distinct objects
    * unequal, while 0.0 and -0.0 match.
    */
   public final boolean equals(Object obj)
   {
      if (obj != null)
      {
         if (this == obj)
            return true;
         try
         {
            final FontLineMetrics lm = (FontLineMetrics) obj;
            return this.ascent == lm.ascent &&
               this.descent == lm.descent &&
               this.leading == lm.leading &&
               this.baselineIndex == lm.baselineIndex &&
               this.baselineOffsets[0] == lm.baselineOffsets[0] &&
               this.baselineOffsets[1] == lm.baselineOffsets[1] &&
               this.baselineOffsets[2] == lm.baselineOffsets[2] &&
               this.strikethroughOffset == lm.strikethroughOffset &&
               this.strikethroughThickness == lm.strikethroughThickness &&
               this.underlineOffset == lm.underlineOffset &&
               this.underlineThickness == lm.underlineThickness;
         }
         catch (ClassCastException ex)
         {
         }
      }
      return false;
   }
}
