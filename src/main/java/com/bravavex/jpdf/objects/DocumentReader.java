package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PrintSettings;

import java.io.IOException;

/**
 * A document read from a byte source with the default print settings (used to read key and
 * certificate files).
 */
public class DocumentReader extends PdfDocument2
{
  public DocumentReader(ByteSource source) throws IOException, JpdfException
  {
    // Each reader gets its own PrintSettings instance, so readers share no settings object.
    super(source, new PrintSettings());
  }
}
