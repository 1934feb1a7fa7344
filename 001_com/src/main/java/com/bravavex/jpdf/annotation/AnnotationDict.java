/*
 * Dictionary type for annotation entries, identified by type code 284, with typed accessors for
 * the PARENT and KIDS entries stored in the underlying PdfDictionary2. isAnnotationDict tests any
 * PdfObject against that code, and copy builds a new instance through the copy constructor. reset
 * removes only the TYPE entry and leaves every other entry in place.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class AnnotationDict extends PdfDictionary2 {

   /**
    * When FormFieldBase.mode is 0 the result is true only for type code 284; in any other mode the
    * low bit of the object's own type code decides.
    */
   public static final boolean isAnnotationDict(PdfObject p) {
      int code = p.getTypeCode();
      if(FormFieldBase.mode == 0) {
         code = (code == 284)?1:0;
      }
      return (code & 1) != 0;
   }

   public AnnotationDict() {
   }

   public void reset() throws PdfException, IOException {
      removeEntry(PdfNames.TYPE);
   }

   public AnnotationDict(AnnotationDict ad) {
      super(ad);
   }

   public PdfName getParentRef() throws PdfException, IOException {
      return (PdfName)getEntry(PdfNames.PARENT);
   }

   public void setParentRef(PdfName ref) throws PdfException, IOException {
      putEntry(PdfNames.PARENT, ref);
   }

   public PdfArray getKidsArray() throws PdfException, IOException {
      return (PdfArray)getEntry(PdfNames.KIDS);
   }

   public void setKidsArray(PdfArray kids) throws PdfException, IOException {
      putEntry(PdfNames.KIDS, kids);
   }

   public PdfObject copy() {
      return new AnnotationDict(this);
   }

   public final int getTypeCode() {
      return 284;
   }
}
