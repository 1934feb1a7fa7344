package com.bravavex.jpdf.font;

/** The line metrics of a {@link PdfFont}: the 002 name of font3.FontLineMetrics. */
class FontLineMetrics extends com.bravavex.jpdf.font3.FontLineMetrics {
}
