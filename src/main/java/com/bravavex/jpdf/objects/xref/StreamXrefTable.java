package com.bravavex.jpdf.objects.xref;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.xref.CrossRefDocument;
import com.bravavex.jpdf.xref.CrossRefReader;
import com.bravavex.jpdf.xref.PdfPage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The object table of a document whose cross reference data is kept in cross reference streams
 * (PDF 1.5); the counterpart of {@link com.bravavex.jpdf.xref.XrefTable}, which reads classic tables.
 */
public final class StreamXrefTable extends CrossRefDocument
{
  /**
   * @param document  the document of the table
   * @param isNew     true for the table of a new document
   */
  public StreamXrefTable(PdfDocument document, boolean isNew)
  {
    super(document, isNew);
  }

  /**
   * Reads the cross reference stream at the offset, and the ones before it, into the entries.
   *
   * @return the stream read at the offset
   */
  protected CrossRefReader createReader(PdfDocument doc, int offset) throws IOException, JpdfException
  {
    // The object at the offset must be an XrefStream; anything else throws ClassCastException.
    XrefStream section = (XrefStream) PdfPage.readAt(doc, offset);
    if (entries == null)
    {
      // Only the first section read, the newest, sizes the entries, from its getPdfVersion value.
      int count = section.getPdfVersion();
      entries = new ArrayList(count);
      padEntries(count);
    }
    // older sections first, so that the newer entries replace them
    int previous = section.getPageOffset();
    // An offset of 0 ends the chain of earlier sections; recursion depth grows with their number.
    if (previous != 0)
      createReader(doc, previous);
    loadXref(section);
    return section;
  }

  /** Writes the cross reference stream of the table. */
  public void writeTo(ByteArrayBuilder out) throws PdfException, IOException
  {
    try
    {
      out.append(buildStream((XrefStream) reader, xrefOffset));
    }
    catch (JpdfException e)
    {
      // Held as Object so the instanceof test compiles; a JpdfException that is a PdfException is
      // rethrown as is, any other is wrapped.
      Object error = e;
      if (error instanceof PdfException)
        throw (PdfException) error;
      throw new PdfException(e);
    }
  }
}
