package com.bravavex.jpdf.objects;

/** Part 002 name of {@link PdfTyped}, the marker of typed objects (patterns, forms, fonts). */
public interface PatternObject extends PdfTyped {
}
