/*
 * Gathers the distinct indirect references of the font dictionaries named in page resources, in
 * the order they are first seen. Built from a document, it clears itself and walks every page from
 * page 1 through getNextPage; built from a single PaintSource, it reads only that source and
 * leaves document null. Nested resources are not searched; only each source's own Font dictionary
 * is read.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.j.glyph.FontDictionary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class PageList extends ArrayList {
   private PdfDocument document;

   public PageList(PaintSource contentContainer) throws IOException, JpdfException {
      this.collectItems(contentContainer);
   }

   public PageList(PdfDocument pdfDocument) throws IOException, JpdfException {
      this.document = pdfDocument;
      this.loadPages();
   }

   private void loadPages() throws IOException, JpdfException {
      this.clear();
      if (!PageWrapper.flag) {
         // An empty document returns before the page tree is asked for page 1.
         if (this.document.getNumberOfPages() <= 0) {
            return;
         }
      }

      PdfPage currentNode = this.document.getPageTreeNode(true).getPage(1);
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (currentNode == null) {
               return;
            }
            checkNext = false;
         } else {
            this.collectItems(currentNode);
            currentNode = currentNode.getNextPage();
            checkNext = true;
         }
      }
   }

   private void collectItems(PaintSource section) throws IOException, JpdfException {
      PdfContentList resources = section.getPageInfo();
      com.bravavex.jpdf.objects.PdfDictionary container = resources == null ? null
            : (com.bravavex.jpdf.objects.PdfDictionary) resources.get(com.bravavex.jpdf.objects.PdfNames.FONT);
      if (!PageWrapper.flag) {
         if (container == null) {
            return;
         }
      }

      Iterator keyEnumeration = container.keys();
      boolean checkNext = !PageWrapper.flag;

      entries:
      while(true) {
         boolean matches;
         if (checkNext) {
            matches = keyEnumeration.hasNext();
         } else {
            // A key whose entry is missing is skipped by the null check below; the do loop only
            // repeats the same cast.
            PdfObject content = container.getEntry((PdfName2)keyEnumeration.next());
            FontDictionary font = (FontDictionary)content;
            do {
               if (font == null) {
                  checkNext = true;
                  continue entries;
               }
               font = (FontDictionary)content;
            } while(PageWrapper.flag);

            // Entries that fail PdfDictionary.isValid are skipped before their reference is read.
            matches = PdfDictionary.isValid(font);
            if (!PageWrapper.flag) {
               if (!matches) {
                  checkNext = true;
                  continue;
               }

               // A font stored directly in the dictionary has no reference and is not recorded.
               IndirectReference objectRef = content.getReference();
               if (objectRef == null) {
                  checkNext = true;
                  continue;
               }

               // contains scans the whole list, so a font shared by several pages is added once,
               // at the position where it first appeared.
               matches = this.contains(objectRef);
               if (!PageWrapper.flag) {
                  if (!matches) {
                     this.add(objectRef);
                  }
                  checkNext = true;
                  continue;
               }
            }
         }

         if (!matches) {
            break;
         }
         checkNext = false;
      }
   }
}
