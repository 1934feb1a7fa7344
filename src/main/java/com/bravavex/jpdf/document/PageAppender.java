package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.merge.PageCopier;
import com.bravavex.jpdf.merge.PdfMerger;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.IOException;

/**
 * The appending service of a document ({@code PdfDocument2.getAppender()}): appends the pages of
 * other documents or files, merging through {@link PdfMerger}, and copies single pages. A position
 * of -1 appends at the end. The variants with an output file leave this document unchanged: they
 * write it to the file and append there, as part 002's {@code pages.PdfDocumentMerger} does.
 */
public class PageAppender extends DocumentSection
{
  public PageAppender(PdfDocument2 document)
  {
    super(document);
  }

  /** Appends the pages of the file to a copy of this document written to the output file. */
  public void append(File file, File output, int position) throws IOException, PdfException
  {
    // The source file is opened here and closed afterwards, even when appending fails.
    PdfDocument2 source = new PdfDocument2(file);
    try
    {
      append(source, output, position);
    }
    finally
    {
      source.close();
    }
  }

  /** Appends the pages of the file at the position. */
  public void append(File file, int position) throws IOException, PdfException
  {
    // A single file takes the array path, so both are merged the same way.
    append(new File[] {file}, position);
  }

  /** Appends the pages of the files to a copy of this document written to the output file. */
  public void append(File[] files, File output, int position) throws IOException, PdfException
  {
    // This document is saved to the output file, then that file is reopened and appended to. This
    // document itself is never modified.
    PdfDocument2 target = openCopy(output);
    try
    {
      target.getAppender().append(files, position);
    }
    finally
    {
      target.close();
    }
  }

  /** Appends the pages of the files at the position. */
  public void append(File[] files, int position) throws IOException, PdfException
  {
    new PdfMerger().mergeFiles(document, files, position);
  }

  /** Appends the pages of the document to a copy of this document written to the output file. */
  public void append(PdfDocument2 source, File output, int position) throws IOException, PdfException
  {
    // Checked before the copy is written, so appending a document to itself leaves no output file
    // behind.
    checkDistinct(source);
    PdfDocument2 target = openCopy(output);
    try
    {
      target.getAppender().append(source, position);
    }
    finally
    {
      target.close();
    }
  }

  /** Appends the pages of the document at the position. */
  public void append(PdfDocument2 source, int position) throws IOException, PdfException
  {
    checkDistinct(source);
    new PdfMerger().appendDocument(document, source, position);
  }

  /** Appends the pages of the documents to a copy of this document written to the output file. */
  public void append(PdfDocument2[] sources, File output, int position) throws IOException, PdfException
  {
    // Every source is checked before the output file is written.
    for (int i = 0; i < sources.length; i++)
      checkDistinct(sources[i]);
    PdfDocument2 target = openCopy(output);
    try
    {
      target.getAppender().append(sources, position);
    }
    finally
    {
      target.close();
    }
  }

  /** Appends the pages of the documents at the position. */
  public void append(PdfDocument2[] sources, int position) throws IOException, PdfException
  {
    for (int i = 0; i < sources.length; i++)
      checkDistinct(sources[i]);
    new PdfMerger().mergeDocuments(document, sources, position);
  }

  /** Copies page {@code page} of the source document to position {@code position} of this document. */
  public void appendPage(PdfDocument2 source, int page, int position) throws IOException, PdfException
  {
    // Always checks that this document may be modified (true). Page and position are numbers
    // starting at 1.
    new PageCopier().copyPages(document, source, new int[] {page}, position, true);
  }

  /** Copies the pages of the source document to the positions given pairwise. */
  public void appendPage(PdfDocument2 source, int[] pages, int[] positions) throws IOException, PdfException
  {
    // Arrays of different lengths are rejected before any page is copied.
    if (pages.length != positions.length)
      throw new PdfException("");
    // Pages are copied one by one, and each position applies to the document as earlier copies
    // left it. If a copy fails, the pages copied before it stay.
    for (int i = 0; i < pages.length; i++)
      appendPage(source, pages[i], positions[i]);
  }

  // Writes this document to the file and opens the file as a new document.
  private PdfDocument2 openCopy(File output) throws IOException, PdfException
  {
    // The reopened file is a separate document, and the caller must close it.
    document.saveCopy(output);
    return new PdfDocument2(output);
  }

  // A document cannot be appended to itself.
  private void checkDistinct(PdfDocument2 source) throws PdfException
  {
    // Compared by identity: two documents opened separately from the same file both pass.
    if (source == document)
      throw new PdfException("");
  }
}
