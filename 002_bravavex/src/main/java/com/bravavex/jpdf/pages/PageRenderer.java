/*
 * Provides a PointHandler over a document that adds only getName, which reports the name held in
 * label.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

public final class PageRenderer extends PointHandler {
   public static final String label;

   public String getName() {
      return label;
   }

   protected PageRenderer(PdfDocument pdfDocument) {
      super(pdfDocument);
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
            key = 24;
            break;
         case 1:
            key = 87;
            break;
         case 2:
            key = 7;
            break;
         case 3:
            key = 2;
            break;
         default:
            key = 34;
         }

         chars[index] = (char)(current ^ key);
      }

      // label is set once when the class is initialised, and getName returns it unchanged.
      label = (new String(chars)).intern();
   }
}
