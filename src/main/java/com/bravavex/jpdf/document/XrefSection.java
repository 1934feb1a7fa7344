package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * A document section of {@link HandlerRegistry} that no caller asks for by itself yet.
 */
public class XrefSection extends DocumentSection
{
  public XrefSection(PdfDocument2 document)
  {
    super(document);
  }
}
