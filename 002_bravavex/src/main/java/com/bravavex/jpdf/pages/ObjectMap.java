/*
 * Builds a map from generated string keys to the indirect references of plain-stream XObjects
 * found in page resources, and resolves them back to stream objects by key. Entries come from one
 * page, or from every page of a document walked from page 1 through getNextPage after the map is
 * cleared. collectEntries reads each XObject dictionary, skips entries already mapped or lacking a
 * reference, records plain streams and descends into PdfStream3 entries. lookupByName relies on
 * the document stored at construction to resolve a stored reference.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.objects.stream.PdfStreamDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keys are strings of the form name_number generation and values are IndirectReference objects;
 * the raw HashMap holds them only by this convention.
 */
public final class ObjectMap extends HashMap {
   private PdfDocument document;
   private static final String missingMessage;

   /**
    * Collects only from the given page's resources and from streams nested in them, not from the
    * document's other pages.
    */
   public ObjectMap(PdfPage defaultPage) throws IOException, JpdfException {
      this.document = defaultPage.getDocument();
      this.collectEntries(defaultPage);
   }

   ObjectMap(PdfDocument activeDocument) throws IOException, JpdfException {
      this.document = activeDocument;
      this.loadEntries();
   }

   /**
    * With flag unset the loop is a plain walk while page is not null: collect from the page, then
    * move to getNextPage. Clearing first makes a reload replace the earlier entries instead of
    * adding to them.
    */
   private void loadEntries() throws IOException, JpdfException {
      this.clear();
      PdfPage page = this.document.getPageTreeNode(true).getPage(1);
      boolean checkNext = !PageWrapper.flag;

      while(true) {
         if (checkNext) {
            if (page == null) {
               return;
            }
            checkNext = false;
         } else {
            this.collectEntries(page);
            page = page.getNextPage();
            checkNext = true;
         }
      }
   }

   private void collectEntries(com.bravavex.jpdf.graphics.Renderer section) throws IOException, JpdfException {
      PdfContentList resources = section.getPageInfo();
      com.bravavex.jpdf.objects.PdfDictionary container = resources == null ? null
            : (com.bravavex.jpdf.objects.PdfDictionary) resources.get(com.bravavex.jpdf.objects.PdfNames.XOBJECT);
      // A missing XObject dictionary leaves nothing to collect, so the method returns before
      // keys() is called on it.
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
            Object entry = keyEnumeration.next();
            PdfName2 name;
            PdfObject contentsEntry;
            IndirectReference objectRef;
            do {
               name = (PdfName2)entry;
               contentsEntry = container.lookup(name);
               if (contentsEntry == null) {
                  checkNext = true;
                  continue entries;
               }

               // Only objects stored indirectly can be keyed; entry now holds the reference, so a
               // direct object with none is skipped by the null check below.
               objectRef = contentsEntry.getReference();
               entry = objectRef;
            } while(PageWrapper.flag);

            if (entry == null) {
               checkNext = true;
               continue;
            }

            // A reference already stored, from this page or an earlier one, is skipped, so a
            // stream shared by several pages appears once, under the first name it was met with.
            // containsValue scans every value, so each check is linear in the map size.
            matches = this.containsValue(objectRef);
            if (!PageWrapper.flag) {
               if (matches) {
                  checkNext = true;
                  continue;
               }

               matches = PdfPlainStreamDecoder.isPlainStream(contentsEntry);
               if (!PageWrapper.flag) {
                  if (matches) {
                     PdfStreamDecoder pdfStreamDecoder = (PdfPlainStreamDecoder)contentsEntry;
                     if (!PageWrapper.flag) {
                        // Only an unowned stream takes the copied name as owner, so the first name
                        // it was found under stays its owner.
                        if (pdfStreamDecoder.getOwner() == null) {
                           pdfStreamDecoder.setOwner((PdfName2)name.copy());
                        }
                     } else {
                        pdfStreamDecoder.setOwner((PdfName2)name.copy());
                     }

                     // Example: a name whose string form is Im1 bound to object 12 generation 0
                     // gives the key Im1_12 0; the same name pointing elsewhere in another
                     // dictionary yields a different key.
                     this.put(name.toString() + '_' + objectRef.getNumber() + ' ' + objectRef.getGeneration(), objectRef);
                     if (!PageWrapper.flag) {
                        checkNext = true;
                        continue;
                     }
                  }

                  // Entries that pass isPdfStream3 are searched recursively for their own
                  // resources but are not added to the map themselves.
                  matches = com.bravavex.jpdf.objects.PdfStream3.isPdfStream3(contentsEntry);
               }

               if (!PageWrapper.flag) {
                  if (matches) {
                     this.collectEntries((com.bravavex.jpdf.graphics.Renderer)contentsEntry);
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

   /**
    * Throws PdfNamedException carrying the label when no reference is stored under it, otherwise
    * resolves the reference through the document. The final cast throws ClassCastException if the
    * resolved object is not a PdfPlainStreamDecoder.
    */
   public PdfPlainStreamDecoder lookupByName(String label) throws IOException, PdfNamedException, JpdfException {
      IndirectReference objectRef = (IndirectReference)this.get(label);
      PdfObject contentObject = objectRef;
      if (!PageWrapper.flag) {
         if (contentObject == null) {
            throw new PdfNamedException(label, missingMessage);
         }

         contentObject = this.document.getObject(objectRef);
      }

      return (PdfPlainStreamDecoder)contentObject;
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
            key = 101;
            break;
         case 1:
            key = 97;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 111;
            break;
         default:
            key = 28;
         }

         chars[index] = (char)(current ^ key);
      }

      // The result is interned and kept as the detail message of the missing-key exception in
      // lookupByName.
      missingMessage = (new String(chars)).intern();
   }
}
