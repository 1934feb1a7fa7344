package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.IOException;

/**
 * The writing service of a document ({@code PdfDocument2.getWriter()}): writes the document to a new
 * file made with other settings (format, compression, encryption), as part 002's
 * {@code pages.PdfExporter.writeTo} does: a new document with the settings is saved to the file and
 * the pages of this document are appended to it.
 */
public class DocumentExporter extends DocumentSection
{
  public DocumentExporter(PdfDocument2 document)
  {
    super(document);
  }

  /** Writes the document to the file with the given settings. */
  public void write(File file, Preferences config) throws IOException, PdfException
  {
    // The extraction permission is checked first, so a document that forbids it is refused before
    // any output file is created.
    if (!document.getPermissions().canExtract())
      throw new PdfException("");
    PdfDocument2 target = new PdfDocument2(config);
    try
    {
      // The new document is saved to the file before the pages are appended, and -1 appends them
      // at the end.
      target.saveAsNew(file);
      target.getAppender().append(document, -1);
    }
    finally
    {
      // Closed even when saving or appending fails.
      target.close();
    }
  }
}
