/*
 * Inserts new pages into a document by rebuilding its page tree as a single flat node. For each
 * new page, buildPage gathers the reference and inherited media box of every existing page,
 * splices the new page in at the requested position, and builds a PageNode whose kids are all
 * those references. linkPages installs that node through the object table's AcroForm and then
 * fixes each kid's parent and media box. buildPages and appendPages call buildPage once per new
 * page, so every insertion rebuilds the whole tree.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfRectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

final class PageBuilder {
   private PageBuilder() {
   }

   /**
    * With flag unset, positions 1 through page count plus one are accepted; 1 puts the page first
    * and count plus one appends it. On this path the method returns null, so the arrays filled by
    * buildPages and appendPages hold null entries.
    */
   private static IndirectReference buildPage(PdfDocument targetDocument, int insertPosition, PdfPage page, PdfRectangle bounds) throws JpdfException, IOException {
      if (!PageWrapper.flag) {
         if (insertPosition < 1) {
            // messages[1] reports a position below 1, messages[0] one beyond the end.
            throw new JpdfException(messages[1]);
         }

         if (insertPosition > targetDocument.getNumberOfPages() + 1) {
            throw new JpdfException(messages[0]);
         }
      } else if (insertPosition > 1) {
         throw new JpdfException(messages[0]);
      }

      int endBound = targetDocument.getNumberOfPages();
      int totalPages = endBound;
      ArrayList pages = new ArrayList(totalPages + 1);
      ArrayList rects = new ArrayList(totalPages + 1);
      int pageIndex = 1;
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (pageIndex <= totalPages) {
               checkNext = false;
               continue;
            }

            // The zero-based list index is position minus one: with 3 existing pages and position
            // 2, the order becomes old page 1, the new page, then old pages 2 and 3.
            pages.add(insertPosition - 1, page.getReference());
            rects.add(insertPosition - 1, bounds);
            PageNode rootNode = createPageTree(pages);
            linkPages(targetDocument, rootNode, rects);
            pages.clear();
            rects.clear();
            if (!PageWrapper.flag) {
               return null;
            }
         } else {
            pages.add(targetDocument.getPageTreeNode(true).getPage(pageIndex).getReference());
            // getInherited resolves a media box a page may take from an ancestor node. It is
            // captured here because the flat tree has no intermediate nodes left to inherit from,
            // and linkPages writes it onto each page directly.
            rects.add(targetDocument.getPageTreeNode(true).getPage(pageIndex).getInherited(PdfKeys.MEDIA_BOX));
         }

         ++pageIndex;
         checkNext = true;
      }
   }

   /**
    * Positions run startPosition, startPosition plus 1, and so on, so the new pages keep their
    * array order; with startPosition 2 and three pages they go to 2, 3 and 4. qualifier needs at
    * least as many entries as newPages, or indexing throws ArrayIndexOutOfBoundsException.
    */
   static IndirectReference[] buildPages(PdfDocument targetDocument, int startPosition, PdfPage[] newPages, PdfRectangle[] qualifier) throws JpdfException, IOException {
      IndirectReference[] references = new IndirectReference[newPages.length];
      int arrayIndex = 0;
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (arrayIndex < newPages.length) {
               checkNext = false;
               continue;
            }

            if (!PageWrapper.flag) {
               return references;
            }
         }

         references[arrayIndex] = buildPage(targetDocument, startPosition + arrayIndex, newPages[arrayIndex], qualifier[arrayIndex]);
         ++arrayIndex;
         checkNext = true;
      }
   }

   static IndirectReference[] appendPages(PdfDocument targetDocument, PdfPage[] newPages, PdfRectangle[] dimensions) throws JpdfException, IOException {
      // The first free position is computed once, before any insertion: with 5 pages, three new
      // pages go to 6, 7 and 8.
      int numberOfPages = targetDocument.getNumberOfPages() + 1;
      IndirectReference[] references = new IndirectReference[newPages.length];
      int arrayIndex = 0;
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (arrayIndex < newPages.length) {
               checkNext = false;
               continue;
            }

            if (!PageWrapper.flag) {
               return references;
            }
         }

         references[arrayIndex] = buildPage(targetDocument, numberOfPages + arrayIndex, newPages[arrayIndex], dimensions[arrayIndex]);
         ++arrayIndex;
         checkNext = true;
      }
   }

   private static void linkPages(PdfDocument targetDocument, PageNode rootNode, ArrayList rects) throws JpdfException, IOException {
      // The rebuilt root replaces the page tree held by the AcroForm, and the form is then stored
      // back in the object table.
      PdfAcroForm acroForm = targetDocument.getObjectTable().getAcroForm();
      acroForm.setPageTree(rootNode);
      targetDocument.getObjectTable().setAcroForm(acroForm);
      PdfArray pages = rootNode.getKids();
      int n = 0;
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (n >= pages.size()) {
               return;
            }
            checkNext = false;
            continue;
         }

         // Kids are visited in the order createPageTree added them, which is also the order of
         // rects, so index n pairs each page with the media box captured for it.
         PdfPage page = (PdfPage)pages.get(n);
         page.setParent(rootNode);
         page.setMediaBox((PdfRectangle)rects.get(n));
         ++n;
         checkNext = true;
      }
   }

   private static PageNode createPageTree(ArrayList page_references) throws JpdfException, IOException {
      PageNode rootNode = new PageNode();
      PdfArray kids = new PdfArray();
      Iterator pagesEnumeration = page_references.iterator();
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (!pagesEnumeration.hasNext()) {
               rootNode.setKids(kids);
               // The count is the number of leaf pages, which equals the number of kids because
               // the tree has one level.
               rootNode.setCount(page_references.size());
               return rootNode;
            }
            checkNext = false;
            continue;
         }

         kids.add((IndirectReference)pagesEnumeration.next());
         checkNext = true;
      }
   }

   private static final String[] messages;

   static {
      // each character is XORed with a five-value key
      String[] strings = new String[2];
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 68;
            break;
         case 1:
            key = 124;
            break;
         case 2:
            key = 36;
            break;
         case 3:
            key = 126;
            break;
         default:
            key = 116;
         }

         chars[index] = (char)(current ^ key);
      }

      strings[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 68;
            break;
         case 1:
            key = 124;
            break;
         case 2:
            key = 36;
            break;
         case 3:
            key = 126;
            break;
         default:
            key = 116;
         }

         chars[index] = (char)(current ^ key);
      }

      strings[1] = (new String(chars)).intern();
      messages = strings;
   }
}
