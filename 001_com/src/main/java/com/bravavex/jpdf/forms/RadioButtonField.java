/*
 * Creates radio-button form fields. A static initializer XORs a stored string into className.
 * createInstance resolves that name once through loadClass and caches the Class in cachedClass. It
 * then passes the class with the field name, boxed page number and rectangle to
 * AbstractField.createField. The result is cast to RadioButtonField, so createField must return an
 * instance of this class.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.annotation.PdfEntryFilter;

import java.awt.Rectangle;
import java.io.IOException;

public class RadioButtonField extends AbstractButtonField {
   private static final String className;
   static Class cachedClass;

   static {
      // XOR-decode the stored string with a five-key cycle
      char[] chars = "".toCharArray();
      int length = chars.length;
      char[] buffer = chars;

      for(int index = 0; length > index; ++index) {
         char[] target = buffer;
         int position = index;
         char current = buffer[index];
         int key;
         // Keys cycle through 3, 18, 46, 120 and 84 by index%5, so index 8 uses key 120.
         switch(index % 5) {
         case 0:
            key = 3;
            break;
         case 1:
            key = 18;
            break;
         case 2:
            key = 46;
            break;
         case 3:
            key = 120;
            break;
         default:
            key = 84;
         }

         target[position] = (char)(current ^ key);
      }

      className = (new String(buffer)).intern();
   }

   RadioButtonField(PdfEntryFilter widget) {
      super(widget);
   }

   public static RadioButtonField createInstance(PdfDocument document, String name, int pageNumber, Rectangle rectangle) throws PdfException, IOException {
      PdfDocument2 doc = document.document;
      Class cachedField = cachedClass;
      // When AbstractField.toggleFlag is set, the cache is left as is and its value, null
      // included, is what createField receives.
      if (!AbstractField.toggleFlag) {
         if (cachedField == null) {
            cachedField = loadClass(className);
            cachedClass = cachedField;
         } else {
            cachedField = cachedClass;
         }
      }

      RadioButtonField button = (RadioButtonField)AbstractField.createField(doc, cachedField, name, new Integer(pageNumber), rectangle);
      return button;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
    * createInstance need not declare it.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
