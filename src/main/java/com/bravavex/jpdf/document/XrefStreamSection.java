package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * A document section of {@link HandlerRegistry} that no caller asks for by itself yet.
 */
public class XrefStreamSection extends DocumentSection
{
  public XrefStreamSection(PdfDocument2 document)
  {
    super(document);
  }
}
