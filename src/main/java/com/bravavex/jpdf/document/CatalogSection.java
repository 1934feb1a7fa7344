package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Slot 0 of {@link HandlerRegistry}: the typed section of the document ({@link TypedSection}).
 */
public class CatalogSection extends TypedSection
{
  public CatalogSection(PdfDocument2 document)
  {
    super(document);
  }
}
