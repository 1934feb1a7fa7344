package com.bravavex.jpdf.drawing;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Offset Printable decorator. Prints a specified page of the delegate when it
 * is asked for the page index that page has in the book, and no other.
 */
public class PageOffsetPrintable implements Printable
{

   private int pageOffset;
   private Printable delegate;

   /**
    * Creates a printable that prints the given page of the delegate.
    * @param delegate the printable to print from.
    * @param pageOffset the page index passed to the delegate.
    */
   PageOffsetPrintable(Printable delegate, int pageOffset)
   {
      super();
      this.pageOffset = pageOffset;
      this.delegate = delegate;
   }

   /* (non-Javadoc)
    * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
    */
   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
         throws PrinterException
   {
      if (pageIndex != pageOffset)
         return java.awt.print.Printable.NO_SUCH_PAGE;

      delegate.print(graphics, pageFormat, pageOffset);
      return java.awt.print.Printable.PAGE_EXISTS;
   }

}
