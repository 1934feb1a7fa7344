package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * A document section of {@link HandlerRegistry}: the {@link PageOperations} service of the document, which
 * {@code PdfDocument2} finds through the registry.
 */
public class OutlineSection extends PageOperations
{
  public OutlineSection(PdfDocument2 document)
  {
    // Adds nothing to PageOperations; it only gives the section a class of its own.
    super(document);
  }
}
