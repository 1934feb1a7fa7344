/*
 * Renders and prints pages of a PdfDocument, handing the actual work to the object returned by
 * getNamedDestinations.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

public final class Printing extends DocumentAccessor {
   Printing(PdfDocument document) {
      super(document);
   }

   /**
    * Delegates to the two-argument form with a resolution of 72.
    */
   public BufferedImage renderPage(int page) throws JpdfException, IOException {
      return this.renderPage(page, 72);
   }

   public BufferedImage renderPage(int page, int resolution) throws JpdfException, IOException {
      return this.getDocument().getNamedDestinations().renderPage(page, resolution);
   }

   /**
    * Uses the platform's default PrinterJob. If the user cancels the dialog, nothing is printed;
    * otherwise the job is printed with no attributes.
    */
   public void printWithDialog() throws JpdfException, PrinterException, IOException {
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      if (JpdfException.flag == 0) {
         if (!printerJob.printDialog()) {
            return;
         }

         this.print(printerJob, (Object)null);
      }

   }

   public void print(Object job) throws JpdfException, PrinterException, IOException {
      this.print(job, (Object)null);
   }

   /**
    * Collects one PageFormat per page using zero-based indices, then prints the page range from 1
    * to the page count. For a 3-page document, formats[0..2] are filled and the range is 1 to 3.
    * The count is read again for the range, so it must not change between the two reads.
    */
   public void print(Object job, Object attributes) throws JpdfException, PrinterException, IOException {
      int flag = JpdfException.flag;
      PdfDocument document = this.getDocument();
      int pageCount = document.getNumberOfPages();
      PageFormat[] formats = new PageFormat[pageCount];
      int index = 0;

      boolean checkBounds;
      if (flag != 0) {
         checkBounds = false;
      } else {
         checkBounds = true;
      }

      while(true) {
         PdfDocument source;
         if (checkBounds) {
            if (index < pageCount) {
               checkBounds = false;
               continue;
            }

            source = document;
            if (flag == 0) {
               source.getNamedDestinations().print(job, attributes, formats, 1, document.getNumberOfPages());
               return;
            }
         } else {
            source = document;
         }

         formats[index] = source.getPageFormat(index);
         ++index;
         checkBounds = true;
      }
   }
}
