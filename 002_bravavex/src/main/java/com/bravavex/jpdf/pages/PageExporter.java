/*
 * Copies a chosen sequence of pages from the handler's document into a new document, which is
 * either written to a file or kept in memory. Both methods carry the source AcroForm's scale over
 * through PrintSettings and pass the copying to PageCopier, which places the pages from position 1
 * in the order given by pageOrder.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.ChunkedByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.pages.copy.PageCopier;

import java.io.File;
import java.io.IOException;

public final class PageExporter extends PointHandler {
   public static final String label;

   PageExporter(PdfDocument pdfDocument) {
      super(pdfDocument);
   }
   public String getName() {
      return label;
   }

   public void exportPages(File file, int[] pageOrder) throws IOException, JpdfException {
      float scale = this.document.getObjectTable().getAcroForm().getScale();
      PrintSettings printSettings = new PrintSettings();
      printSettings.setScale(scale);
      PdfDocument exportDocument = new PdfDocument2(printSettings);
      // The new document is bound to the file before copying, so the later saveChanges writes into
      // that file; close then releases it.
      exportDocument.saveAs(file);
      (new PageCopier()).copyPages(exportDocument, this.document, pageOrder, 1, false);
      exportDocument.saveChanges();
      exportDocument.close();
   }

   public PdfDocument extractPages(int[] pageOrder) throws IOException, JpdfException {
      float scale = this.document.getObjectTable().getAcroForm().getScale();
      PrintSettings printSettings = new PrintSettings();
      printSettings.setScale(scale);
      // Backed by an in-memory chunked source instead of a file; the document is returned open and
      // closing it is left to the caller.
      PdfDocument exportDocument = new PdfDocument2(new ChunkedByteSource((byte[])null), printSettings);
      (new PageCopier()).copyPages(exportDocument, this.document, pageOrder, 1, false);
      return exportDocument;
   }

   static {
      // each character is XORed with a five-value key
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = 74;
            break;
         case 3:
            key = 64;
            break;
         default:
            key = 2;
         }

         chars[index] = (char)(current ^ key);
      }

      label = (new String(chars)).intern();
   }
}
