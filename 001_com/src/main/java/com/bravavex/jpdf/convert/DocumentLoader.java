/*
 * Reads one PDF object from a stream: each load call clears the marker stack, runs the shared
 * content parser over the tokenizer until the sentinel, and returns the top value.
 */
package com.bravavex.jpdf.convert;

import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class DocumentLoader
{
  private PdfTokenizer source;

  private MarkerStack cache = new MarkerStack();

  public DocumentLoader(ReadAheadInputStream inputStream)
  {
    source = new PdfTokenizer(inputStream);
  }

  public PdfObject load() throws IOException, PdfException
  {
    PdfObject pdfObject = null;

    cache.clear();
    ContentParser.getInstance().parseOperators(null, source, cache, Constants.sentinel);
    // The value left on top must be a PdfObject, since it is cast with no check.
    pdfObject = (PdfObject) cache.pop();

    return pdfObject;
  }
}
