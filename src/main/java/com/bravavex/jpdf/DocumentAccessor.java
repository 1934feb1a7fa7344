package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * Base of the services a document hands out (info, view, forms, merger, writer, printing, security).
 * The counterpart of part 001's {@link AbstractModule}: the type codes of {@link #create} are the same
 * (1 creation, 2 description, 3 writing/encryption, 4 merger, 5 security, 6 signing, 7 forms, 8 printing).
 */
public abstract class DocumentAccessor
{
  protected PdfDocument document;

  protected DocumentAccessor(PdfDocument document)
  {
    this.document = document;
  }

  /** @return the document this service works on */
  public PdfDocument getDocument()
  {
    return document;
  }

  /**
   * Creates the service of the given type for a document.
   *
   * @param type     the service type, see the class comment
   * @param document the document
   * @return the service, or null for an unknown type
   */
  public static DocumentAccessor create(int type, PdfDocument document)
  {
    // The case numbers are the type codes callers pass, so changing one changes which class every
    // caller gets. Any other code, including 0 and negatives, yields null.
    switch (type)
    {
      case 1:
        return new Annotations(document);
      case 2:
        return new DocumentInfo(document);
      case 3:
        return new PdfStreamWriter(document);
      case 4:
        return new PdfMerger(document);
      case 5:
        return new DocumentView(document);
      case 6:
        return new Security2(document);
      case 7:
        return new Forms(document);
      case 8:
        return new Printing(document);
      default:
        return null;
    }
  }
}
