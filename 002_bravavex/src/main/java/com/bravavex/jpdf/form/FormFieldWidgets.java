/*
 * Wraps a FontDescriptor object held by a document and exposes its name entries as field wrappers,
 * along with its URL and flags. of asks the document's resources for the factory that matches
 * FontDescriptor and has it build the wrapper. The class object is kept in cachedClass after first
 * use. Readers go through getTarget, while each setter goes through prepareTarget before changing
 * the underlying object.
 */
package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.dictionary.FontDescriptor;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;
import java.net.URL;

public class FormFieldWidgets extends PdfWrapper {
   /**
    * Type codes; the value 12 is not assigned.
    */
   public static final int TYPE_NONE = 0;
   public static final int TYPE_COMBO = 1;
   public static final int TYPE_BUTTON = 2;
   public static final int TYPE_CHOICE = 3;
   public static final int TYPE_PUSH = 4;
   public static final int TYPE_HIDDEN = 5;
   public static final int TYPE_LINK = 6;
   public static final int TYPE_TEXT = 7;
   public static final int TYPE_RADIO = 8;
   public static final int TYPE_TEXTFIELD = 9;
   public static final int TYPE_LIST = 10;
   public static final int TYPE_CHECKBOX = 11;
   public static final int TYPE_SIGNATURE = 13;
   static Class cachedClass;
   private static final String DECODED_NAME;

   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 69;
            break;
         case 1:
            key = 88;
            break;
         case 2:
            key = 57;
            break;
         case 3:
            key = 102;
            break;
         default:
            key = 127;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      DECODED_NAME = (new String(chars)).intern();
   }

   /**
    * Builds a new wrapper for doc through the factory its resources return for FontDescriptor;
    * cachedClass is filled on first use and reused afterwards.
    */
   public static FormFieldWidgets of(Document doc) throws JpdfException, IOException {
      boolean modeSet = PdfWrapper.mode != 0;
      TypedResource res = doc.document.getResources();
      AnnotationFactory factory = res.resolveType(cachedClass == null && !modeSet ? (cachedClass = FontDescriptor.class) : cachedClass);
      PdfDocument pdf = doc.document;
      Class type = cachedClass;
      if (!modeSet) {
         if (type == null) {
            type = FontDescriptor.class;
            cachedClass = type;
         } else {
            type = cachedClass;
         }
      }

      return (FormFieldWidgets)factory.create(pdf, type, null);
   }

   FormFieldWidgets(FontDescriptor obj) {
      super(obj);
   }

   /**
    * Returns one wrapper per name entry, in the same order, or null when the descriptor has none;
    * the array is filled from the last index down.
    */
   public FieldWrapper[] getWidgets() throws JpdfException, IOException {
      boolean modeSet = PdfWrapper.mode != 0;
      AnnotationDictionary[] names = ((FontDescriptor)this.getTarget()).getNameEntries();
      if (!modeSet) {
         if (names == null) {
            return null;
         }
      }

      FieldWrapper[] tmp = new FieldWrapper[names.length];
      int i = names.length - 1;

      // with the mode set, the first entry is filled before the bounds are checked
      boolean check = !modeSet;
      while (true) {
         if (check) {
            if (i >= 0) {
               check = false;
               continue;
            }

            if (!modeSet) {
               return tmp;
            }
         }

         // wrapperFor supplies the wrapper for each entry, and the cast requires it to be a
         // FieldWrapper.
         tmp[i] = (FieldWrapper)this.wrapperFor(names[i]);
         --i;
         check = true;
      }
   }

   public URL getUrl() throws JpdfException, IOException {
      return ((FontDescriptor)this.getTarget()).getUrl();
   }

   public boolean isFlagSet(int flag) throws IOException, JpdfException {
      return ((FontDescriptor)this.getTarget()).hasFlag(flag);
   }

   public void setFlag(int flag, boolean ena) throws IOException, JpdfException {
      ((FontDescriptor)this.prepareTarget()).setFlag(flag, ena);
   }

   /**
    * Stores the contents of each field, in order, as the name list; a null array passes null on to
    * setNames.
    */
   public void setFields(FieldWrapper[] fields) throws JpdfException, IOException {
      String[] names = null;
      boolean modeSet = PdfWrapper.mode != 0;
      if (!modeSet) {
         if (fields == null) {
            this.setNames(names);
            return;
         }
      }

      names = new String[fields.length];
      int i = 0;

      // with the mode set, the first entry is filled before the bounds are checked
      boolean check = !modeSet;
      while (true) {
         if (check) {
            if (i >= fields.length) {
               break;
            }

            check = false;
         } else {
            // Every element must be non-null, because its getContents is called.
            names[i] = fields[i].getContents();
            ++i;
            check = true;
         }
      }

      this.setNames(names);
   }

   public void setNames(String[] names) throws JpdfException, IOException {
      ((FontDescriptor)this.prepareTarget()).setNames(names);
   }

   public void setUrl(URL url) throws JpdfException, IOException {
      ((FontDescriptor)this.prepareTarget()).setUrl(url);
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need not
    * declare ClassNotFoundException.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
