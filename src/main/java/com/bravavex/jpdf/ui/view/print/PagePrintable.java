package com.bravavex.jpdf.ui.view.print;

import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.scroll.PrintablePageView;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * The printable of one page of a document ({@code objects.PdfDocument.getPrintable}): prints the page
 * through a {@link PrintablePageView}, which fits it into the imageable area of the page format.
 */
public class PagePrintable implements Printable
{
  private final PrintablePageView view;

  public PagePrintable(PdfPage page)
  {
    // The view is built once here, so every print call for this page reuses it.
    view = new PrintablePageView(page);
  }

  public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException
  {
    // The view's result (PAGE_EXISTS or NO_SUCH_PAGE) is returned as it is.
    return view.print(graphics, format, pageIndex);
  }
}
