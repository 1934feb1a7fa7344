package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

/**
 * Base class for objects that keep a reference to their document.
 */
abstract class PageNode2 extends PdfBaseObject {
   private PdfDocument document = null;

   public PageNode2() {
   }

   protected PageNode2(PageNode2 co) {
      super(co);
      document = null;
   }

   /**
    * Resets the state and, when a document is set, removes the root of
    * the parent chain from it if that root is null.
    */
   protected void releaseIfNull() throws JpdfException, IOException {
      state = 0;
      PdfObject ob = this;
      if (mode == 0) {
         if (((PageNode2)ob).getDocument() == null) {
            return;
         }
         ob = findRootNode();
      }
      PdfObject baseob = ob;
      if (baseob.isNull()) {
         getDocument().addObjectReference(baseob);
      }
   }

   /**
    * Follows the parent links up to the topmost object.
    */
   private final PdfObject findRootNode() {
      int modecopy = mode;
      PdfObject ob = this;
      PdfObject ob1 = ob.getParent();
      boolean flag = modecopy == 0;
      while (true) {
         PdfObject next;
         if (flag) {
            if (ob1 != null) {
               flag = false;
               continue;
            }
            next = ob;
            if (modecopy == 0) {
               return next;
            }
         }
         else {
            ob = ob1;
            next = ob.getParent();
         }
         ob1 = next;
         flag = true;
      }
   }

   public PdfDocument2 getDocument() {
      return (PdfDocument2) document;
   }

   public void setDocument(PdfDocument v) {
      document = v;
   }
}
