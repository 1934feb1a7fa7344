package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Slot 1 of {@link HandlerRegistry}: the page export service ({@link PageExtractor}), which writes pages into a new document.
 */
public class TrailerSection extends PageExtractor
{
  public TrailerSection(PdfDocument2 document)
  {
    super(document);
  }
}
