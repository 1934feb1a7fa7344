/*
 * Builds a Book by rendering a Printable page by page into a throwaway 1x1 ARGB image until it
 * stops reporting a page. It then wraps every page's Printable in a PrintablePage together with
 * its index when the page is fetched.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public final class PrintableBook extends Book {

  public PrintableBook(Printable printer, PageFormat pf) {
    super();
    boolean exceeds;
    Graphics graphics = new BufferedImage(1, 1, 
                                          BufferedImage.TYPE_INT_ARGB).createGraphics();
    exceeds = false;
    // Page indices run from 0 upward, and the first index that is not PAGE_EXISTS, or that throws,
    // ends the loop. For example, pages 0 to 2 existing and page 3 returning NO_SUCH_PAGE appends
    // three pages.
    for(int i=0; ; i++ ) {
      try {
        exceeds = printer.print(graphics, pf, i) != Printable.PAGE_EXISTS;
        if( ! exceeds ) {
          append(printer, pf);
        }
      } catch(PrinterException pe) {
        pe.printStackTrace();
        exceeds = true;
      }
      if( exceeds )
        break;
    }
    graphics.dispose();
  }
  
  public Printable getPrintable(int index) 
                               throws IndexOutOfBoundsException {
    Printable pr = super.getPrintable(index);
    // Every call builds a new PrintablePage wrapping the stored Printable with the same index.
    return new PrintablePage(pr, index);
  }

}
