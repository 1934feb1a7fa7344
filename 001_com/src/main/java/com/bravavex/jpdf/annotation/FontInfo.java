/*
 * Dictionary type with code 283 whose getters read entries of the underlying PdfDictionary2:
 * getWidths returns the KIDS entry as an array, getFlagsValue the FLAGS number and getParentRef
 * the PARENT name. getLeading returns a fixed 1.2 rather than a stored value, and copy duplicates
 * through the copy constructor.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class FontInfo extends PdfDictionary2 {

   public FontInfo() {
   }

   public FontInfo(FontInfo fi) {
      super(fi);
   }

   /**
    * As in the other type checks, mode 0 matches only the exact code 283, and other modes test the
    * low bit of the raw code.
    */
   public static final boolean isFontInfo(PdfObject p) {
      int code = p.getTypeCode();
      if(FormFieldBase.mode == 0) {
         code = (code == 283)?1:0;
      }
      return (code & 1) != 0;
   }

   public PdfObject copy() {
      return new FontInfo(this);
   }

   public final int getTypeCode() {
      return 283;
   }

   public PdfArray getWidths() throws PdfException, IOException {
      return (PdfArray)getEntry(PdfNames.KIDS);
   }

   // defaults to 2 when the entry is missing
   public int getFlagsValue() throws PdfException, IOException {
      PdfNumber ff = (PdfNumber)getEntry(PdfNames.FLAGS);
      // The fallback of 2 applies only in mode 0; in any other mode ff.intValue() is called on
      // whatever getEntry returned.
      return (FormFieldBase.mode != 0 || ff != null)?ff.intValue():2;
   }

   public PdfName getParentRef() throws PdfException, IOException {
      return (PdfName)getEntry(PdfNames.PARENT);
   }

   public float getLeading() {
      return 1.2F;
   }
}
