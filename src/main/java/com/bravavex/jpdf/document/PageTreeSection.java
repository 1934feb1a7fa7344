package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Slot 8 of {@link HandlerRegistry}: the page tree service ({@link PageTree}).
 */
public class PageTreeSection extends PageTree
{
  public PageTreeSection(PdfDocument2 document)
  {
    super(document);
  }
}
