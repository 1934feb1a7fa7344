package com.bravavex.jpdf.objects;

/** Name some objects use for the strict-mode switch of {@link PdfObjectBase} ({@code PdfSettings.strictMode}). */
public abstract class PdfSettings extends PdfObjectBase {
}
