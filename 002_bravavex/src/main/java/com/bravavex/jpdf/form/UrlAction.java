/*
 * Wraps a FileReference object, presenting its file name as a URL and its volatile flag as an
 * enabled switch. of builds the wrapper through the factory that the document's resources return
 * for FileReference and caches that class in cachedClass. Getters read through getTarget and
 * setters go through prepareTarget.
 */
package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.dictionary.FileReference;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;
import java.net.URL;

public class UrlAction extends PdfWrapper {
   static Class cachedClass;
   private static final String DECODED_NAME;

   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 99;
            break;
         case 1:
            key = 38;
            break;
         case 2:
            key = 108;
            break;
         case 3:
            key = 2;
            break;
         default:
            key = 43;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      DECODED_NAME = (new String(chars)).intern();
   }

   public static UrlAction of(Document doc) throws JpdfException, IOException {
      boolean modeSet = PdfWrapper.mode != 0;
      TypedResource res = doc.document.getResources();
      AnnotationFactory factory = res.resolveType(cachedClass == null && !modeSet ? (cachedClass = FileReference.class) : cachedClass);
      PdfDocument pdf = doc.document;
      Class type = cachedClass;
      if (!modeSet) {
         if (type == null) {
            type = FileReference.class;
            cachedClass = type;
         } else {
            type = cachedClass;
         }
      }

      UrlAction action = (UrlAction)factory.create(pdf, type, null);
      // With PdfWrapper.mode set, each creation is counted in Constants.usageCount.
      if (modeSet) {
         ++Constants.usageCount;
      }

      return action;
   }

   UrlAction(FileReference obj) {
      super(obj);
   }

   /**
    * The file name's text must form a valid URL; otherwise the URL constructor throws
    * MalformedURLException, which is an IOException.
    */
   public URL getUrl() throws IOException, JpdfException {
      return new URL(((FileReference)this.getTarget()).getFileName().toString());
   }

   /**
    * Enabled maps directly onto the FileReference volatile flag.
    */
   public boolean isEnabled() throws JpdfException, IOException {
      return ((FileReference)this.getTarget()).isVolatile();
   }

   public void setEnabled(boolean enable) throws JpdfException, IOException {
      ((FileReference)this.prepareTarget()).setVolatile(enable);
   }

   /**
    * The URL is handed to setFileUrl, the counterpart of the file name that getUrl reads back.
    */
   public void setUrl(URL url) throws IOException, JpdfException {
      ((FileReference)this.prepareTarget()).setFileUrl(url);
   }

   /**
    * Turns a missing class into NoClassDefFoundError, so callers need not declare
    * ClassNotFoundException.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
