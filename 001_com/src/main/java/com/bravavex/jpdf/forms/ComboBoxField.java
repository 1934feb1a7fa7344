/*
 * Creates combo-box form fields and exposes their editable flag. At class load a stored string is
 * XOR-decoded into className. createInstance resolves that name once to a Class kept in
 * cachedClass, hands it to AbstractField.createField with the name, boxed page number and
 * rectangle, and casts the result to ComboBoxField. The editable getter and setter both go through
 * loadAnnotation and cast its result to the annotation-package ComboBoxField, which is the type
 * the constructor takes.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.awt.Rectangle;
import java.io.IOException;

public class ComboBoxField extends AbstractChoiceField {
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
         // Keys cycle through 39, 35, 58, 55 and 10 by index%5, so index 6 uses key 35.
         switch(index % 5) {
         case 0:
            key = 39;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 58;
            break;
         case 3:
            key = 55;
            break;
         default:
            key = 10;
         }

         target[position] = (char)(current ^ key);
      }

      className = (new String(buffer)).intern();
   }

   ComboBoxField(com.bravavex.jpdf.annotation.ComboBoxField widget) {
      super(widget);
   }

   public static ComboBoxField createInstance(PdfDocument document, String name, int pageNumber, Rectangle rectangle) throws PdfException, IOException {
      PdfDocument2 doc = document.document;
      Class cachedField = cachedClass;
      // When AbstractField.toggleFlag is set, cachedClass is passed on as it stands, null
      // included, and is never filled here.
      if (!AbstractField.toggleFlag) {
         if (cachedField == null) {
            cachedField = loadClass(className);
            cachedClass = cachedField;
         } else {
            cachedField = cachedClass;
         }
      }

      ComboBoxField field = (ComboBoxField)AbstractField.createField(doc, cachedField, name, new Integer(pageNumber), rectangle);
      return field;
   }

   /**
    * This setter and isEditable can both throw IOException or PdfException from loadAnnotation.
    * Neither keeps the flag in this object; the annotation holds it.
    */
   public void setEditable(boolean editable) throws IOException, PdfException {
      ((com.bravavex.jpdf.annotation.ComboBoxField)this.loadAnnotation()).setEditable(editable);
   }

   public boolean isEditable() throws PdfException, IOException {
      return ((com.bravavex.jpdf.annotation.ComboBoxField)this.loadAnnotation()).isEditable();
   }

   public final void setTextFont(String fontName) {
   }

   /**
    * Rethrows ClassNotFoundException as NoClassDefFoundError carrying its message, so the factory
    * method need not declare the checked exception.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
