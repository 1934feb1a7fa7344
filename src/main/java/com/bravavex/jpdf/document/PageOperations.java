package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * The page ordering service of a document ({@code PdfDocument2.getPageOps()}), used by the page
 * panel of the viewer: moves and removes pages through the editing service of the document
 * ({@link FormFields}), which checks the permissions.
 */
public class PageOperations extends DocumentSection
{
  public PageOperations(PdfDocument2 document)
  {
    super(document);
  }

  /** Moves page {@code from} to position {@code to} (page numbers from 1). */
  public void reorder(int from, int to) throws IOException, PdfException
  {
    // Both operations go through the form handler, which checks the permissions. The numbers from
    // 1 are passed on unchanged.
    document.getFormHandler().movePage(from, to);
  }

  /** Removes the page with the given number (from 1). */
  public void removePageAt(int pageNo) throws IOException, PdfException
  {
    // The page number starts at 1 and is passed as is.
    document.getFormHandler().deletePage(pageNo);
  }
}
