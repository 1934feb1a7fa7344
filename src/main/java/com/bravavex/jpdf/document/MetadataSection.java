package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * A document section of {@link HandlerRegistry}: the {@link DocumentExporter} service of the document, which
 * {@code PdfDocument2} finds through the registry.
 */
public class MetadataSection extends DocumentExporter
{
  public MetadataSection(PdfDocument2 document)
  {
    // Adds nothing to DocumentExporter; it only gives the section a class of its own.
    super(document);
  }
}
