/*
 * Orders choice-option entries by their PdfString text, so that lists mixing plain strings and
 * two-element arrays can be sorted. compare picks the string to use from each side and then
 * delegates to PdfString.compareTo. The static strings array supplies the two arguments of the log
 * call made when picking a string fails.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfString;

import java.util.Comparator;

/**
 * Compares option entries by their string; for an array entry the second element is used.
 */
final class ItemComparator implements Comparator {

   public ItemComparator() {
   }

   public int compare(Object o1, Object o2) {
      PdfString s1 = null;
      PdfString s2 = null;
      try {
         // Arrays are unwrapped only in mode 0; for example, o1 = [(e1) (Apple)] and o2 = (Banana)
         // compare (Apple) against (Banana).
         if(FormFieldBase.mode == 0 && o1 instanceof PdfArray) {
            s1 = (PdfString)((PdfArray)o1).getItem(1);
         } else {
            s1 = (PdfString)o1;
         }

         if(FormFieldBase.mode == 0 && o2 instanceof PdfArray) {
            s2 = (PdfString)((PdfArray)o2).getItem(1);
         } else {
            s2 = (PdfString)o2;
         }
      } catch (Exception e) {
         DebugLog.info(strings[0], strings[1]);
         e.printStackTrace();
      }

      return s1.compareTo(s2);
   }

   private static final String[] strings;
   static {
      String[] d = new String[2];
      char[] data = "".toCharArray();
      for(int len = data.length, idx = 0; len > idx; ++idx) {
         data[idx] ^= xorKey(idx);
      }
      d[0] = new String(data).intern();

      data = "".toCharArray();
      for(int len = data.length, idx = 0; len > idx; ++idx) {
         data[idx] ^= xorKey(idx);
      }
      d[1] = new String(data).intern();

      strings = d;
   }

   // XOR key of the encoded strings, repeating every five characters
   private static char xorKey(int idx) {
      switch(idx % 5) {
         case 0:
            return 83;
         case 1:
            return 4;
         case 2:
            return 34;
         case 3:
            return 25;
         default:
            return 77;
      }
   }
}
