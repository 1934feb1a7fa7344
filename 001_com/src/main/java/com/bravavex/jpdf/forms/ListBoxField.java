/*
 * Creates list-box form fields and exposes their multi-select flag. At class load a stored string
 * is XOR-decoded into className. createInstance resolves that name once to a Class cached in
 * cachedClass, passes it to AbstractField.createField with the name, boxed page number and
 * rectangle, and casts the result to ListBoxField. The flag is read and written on the
 * annotation-package ListBoxField that the constructor receives.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.awt.Rectangle;
import java.io.IOException;

public class ListBoxField extends AbstractChoiceField {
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
         // Keys cycle through 70, 35, 37, 50 and 122 by index%5, so index 9 uses key 122.
         switch(index % 5) {
         case 0:
            key = 70;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 37;
            break;
         case 3:
            key = 50;
            break;
         default:
            key = 122;
         }

         target[position] = (char)(current ^ key);
      }

      className = (new String(buffer)).intern();
   }

   ListBoxField(com.bravavex.jpdf.annotation.ListBoxField widget) {
      super(widget);
   }

   public static ListBoxField createInstance(PdfDocument document, String name, int pageNumber, Rectangle rectangle) throws PdfException, IOException {
      PdfDocument2 doc = document.document;
      Class cachedField = cachedClass;
      // With AbstractField.toggleFlag set, cachedClass is neither loaded nor stored, and its
      // current value, possibly null, goes to createField.
      if (!AbstractField.toggleFlag) {
         if (cachedField == null) {
            cachedField = loadClass(className);
            cachedClass = cachedField;
         } else {
            cachedField = cachedClass;
         }
      }

      ListBoxField field = (ListBoxField)AbstractField.createField(doc, cachedField, name, new Integer(pageNumber), rectangle);
      return field;
   }

   /**
    * Reads through getAnnotation and declares no checked exceptions, while the setter below goes
    * through loadAnnotation and may throw PdfException or IOException.
    */
   public boolean isMultipleSelection() {
      return ((com.bravavex.jpdf.annotation.ListBoxField)this.getAnnotation()).isMultiSelect();
   }

   public void setMultipleSelection(boolean multipleSelection) throws PdfException, IOException {
      ((com.bravavex.jpdf.annotation.ListBoxField)this.loadAnnotation()).setMultiSelect(multipleSelection);
   }

   /**
    * Converts ClassNotFoundException into NoClassDefFoundError with the same message, so callers
    * need not handle a checked exception.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
