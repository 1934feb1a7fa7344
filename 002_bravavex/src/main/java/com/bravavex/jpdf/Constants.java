/*
 * Holds one shared string constant, computed once when the interface initializes by running
 * decodeValue over a character array and interning the result.
 */
package com.bravavex.jpdf;

public interface Constants {
   String decoded = decodeValue();

   static String decodeValue() {
      char[] chars = "".toCharArray();
      int kLength = chars.length;

      for(int i = 0; kLength > i; ++i) {
         char[] target = chars;
         int index = i;
         char current = chars[i];
         short key;
         // Each character is XORed with a key picked by its position modulo 5, so positions 0 and
         // 5 both use 3 and position 7 uses 70.
         switch(i % 5) {
         case 0:
            key = 3;
            break;
         case 1:
            key = 112;
            break;
         case 2:
            key = 70;
            break;
         case 3:
            key = 90;
            break;
         default:
            key = 62;
         }

         target[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }
}
