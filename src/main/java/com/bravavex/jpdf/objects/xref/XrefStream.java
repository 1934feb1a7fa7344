package com.bravavex.jpdf.objects.xref;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.xref.PdfPage;

/**
 * A cross reference stream (type XRef) as the parser wraps it; the stream, its entries and its trailer
 * entries are those of {@link PdfPage}, part 002's class of type code 0x503 (part 001's
 * {@code xref.XrefStream}).
 */
public class XrefStream extends PdfPage
{
  public XrefStream()
  {
  }

  /** @return true when the object is a cross reference stream */
  public static boolean isXrefStream(PdfObject object)
  {
    // The same test as PdfPage.isPage; any object it accepts counts as a cross reference stream.
    return isPage(object);
  }
}
