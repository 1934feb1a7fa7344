package com.bravavex.jpdf.document;

import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Base of the document level services of part 001 (catalog, page tree, form fields, page export...):
 * a named handler working on one {@link PdfDocument2}, kept by {@link HandlerRegistry}.
 */
public abstract class DocumentSection
{
  /** The document this section works on. */
  protected PdfDocument2 document;

  protected DocumentSection(PdfDocument2 document)
  {
    // The field is protected and not final, so subclasses can reach it directly.
    this.document = document;
  }

  /** @return the document this section works on */
  public PdfDocument2 getDocument()
  {
    return document;
  }

  /** Same as {@link #getDocument()} (name used by PageTree). */
  public PdfDocument2 getContext()
  {
    return document;
  }

  /** @return the key naming this section, see {@link #getName()} */
  public String getTypeKey()
  {
    // Empty by default. getName returns the same value unless a subclass overrides one of the two.
    return "";
  }

  /** @return the name under which the registry finds this section */
  public String getName()
  {
    return getTypeKey();
  }
}
