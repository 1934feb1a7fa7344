package com.bravavex.jpdf.pages.edit;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.merge.PdfMerger;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.IOException;

/**
 * Inserts all pages of other documents or files into a document at a page position (-1 appends),
 * with their outlines, viewer preferences and form fields: part 002's name for part 001's
 * {@link PdfMerger} (every document is a PdfDocument2).
 */
public class PageInserter
{
  /** Inserts the pages of the files, one after the other. */
  public void insertFiles(PdfDocument target, File[] files, int position) throws IOException, JpdfException
  {
    // The target must be a PdfDocument2. Any other type fails on the cast before the merger
    // starts.
    new PdfMerger().mergeFiles((PdfDocument2) target, files, position);
  }

  /** Inserts the pages of the source document. */
  public void insertDocument(PdfDocument target, PdfDocument source, int position) throws IOException, JpdfException
  {
    new PdfMerger().appendDocument((PdfDocument2) target, (PdfDocument2) source, position);
  }

  /** Inserts the pages of the source documents, one after the other. */
  public void insertDocuments(PdfDocument target, PdfDocument[] sources, int position) throws IOException, JpdfException
  {
    // Every source is cast up front. One that is not a PdfDocument2 stops the call before any page
    // is merged.
    PdfDocument2[] documents = new PdfDocument2[sources.length];
    for (int i = 0; i < sources.length; i++)
      documents[i] = (PdfDocument2) sources[i];
    new PdfMerger().mergeDocuments((PdfDocument2) target, documents, position);
  }
}
