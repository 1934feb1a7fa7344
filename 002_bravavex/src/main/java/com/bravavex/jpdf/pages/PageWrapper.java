/*
 * Base for wrappers around a single PdfObject target. prepareTarget checks that the document's
 * crypt filter covers the kind of object the target is, then releases or reattaches the document
 * depending on whether the target is a hidden signature field. wrapperFor picks a factory by the
 * object's runtime type to build the matching wrapper, and targetOf reads the target of another
 * wrapper.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annot.PdfObjectFactory;
import com.bravavex.jpdf.objects.appearance.AppearanceFactory;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.crypt.CryptFilterSpec;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ObjectFactory;
import com.bravavex.jpdf.j.factory.FunctionFactory;
import com.bravavex.jpdf.j.factory.PdfOperatorBase;
import com.bravavex.jpdf.objects.write.WriteChecker;

import java.io.IOException;

public class PageWrapper {
   /**
    * Null until set by the one-argument constructor or setTarget; prepareTarget dereferences it,
    * so it must be set first.
    */
   PdfObject target = null;
   // selects the alternate control paths throughout this package
   public static boolean flag;

   protected PageWrapper() {
   }

   protected PageWrapper(PdfObject targetObject) {
      this.setTarget(targetObject);
   }

   protected PdfObject getTarget() {
      return this.target;
   }

   protected PdfObject prepareTarget() throws IOException, JpdfException {
      // The checks run only with flag unset and when the target belongs to a document; otherwise
      // the target is returned untouched.
      if (!flag && this.target.getDocument() != null) {
         CryptFilterSpec spec = this.target.getDocument().getCryptFilter();
         boolean hidden;
         // Annotations require string encryption, writable objects stream encryption, and all
         // others file encryption, with messages[1], messages[2] or messages[0] for each failure.
         // The tests run in this order, so an annotation that is also writable is checked only for
         // strings.
         if (AnnotationDictionary.isAnnotation(this.target)) {
            if (!spec.isStringEncrypted()) {
               throw new JpdfException(messages[1]);
            }

            hidden = SignatureField.isHidden(this.target);
         } else if (WriteChecker.isWritable(this.target)) {
            if (!spec.isStreamEncrypted()) {
               throw new JpdfException(messages[2]);
            }

            hidden = SignatureField.isHidden(this.target);
         } else {
            if (!spec.isFileEncrypted()) {
               throw new JpdfException(messages[0]);
            }

            hidden = SignatureField.isHidden(this.target);
         }

         // A hidden signature field releases the document; otherwise a target that is an
         // AnnotationDictionary instance reattaches it, a different test from isAnnotation above.
         // Any other target leaves the document as it is.
         if (hidden) {
            this.target.getDocument().release();
         } else if (this.target instanceof AnnotationDictionary) {
            this.target.getDocument().reattach();
         }
      }

      return this.target;
   }

   protected PdfObject targetOf(PageWrapper wrapper) {
      return wrapper.getTarget();
   }

   /**
    * The first matching type wins, tested as AbstractField, then AnnotationDictionary, Annotation
    * and PdfOperatorBase, so an object of several of these types goes to the earliest factory. Any
    * other object yields null.
    */
   protected PageWrapper wrapperFor(PdfObject object) {
      boolean matches = object instanceof AbstractField;
      if (!flag) {
         if (matches) {
            return ObjectFactory.getInstance().wrap(object);
         }

         matches = object instanceof AnnotationDictionary;
      }

      if (!flag) {
         if (matches) {
            return AppearanceFactory.getInstance().wrap(object);
         }

         matches = object instanceof Annotation;
      }

      if (!flag) {
         if (matches) {
            return PdfObjectFactory.getInstance().wrap(object);
         }

         matches = object instanceof PdfOperatorBase;
      }

      return matches ? FunctionFactory.getInstance().wrap(object) : null;
   }

   protected void setTarget(PdfObject targetObject) {
      this.target = targetObject;
   }

   private static final String[] messages;

   static {
      // each character is XORed with a five-value key
      String[] strings = new String[3];
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 74;
            break;
         case 1:
            key = 111;
            break;
         case 2:
            key = 22;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 115;
         }

         chars[index] = (char)(current ^ key);
      }

      strings[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 74;
            break;
         case 1:
            key = 111;
            break;
         case 2:
            key = 22;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 115;
         }

         chars[index] = (char)(current ^ key);
      }

      strings[1] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         byte key;
         switch(index % 5) {
         case 0:
            key = 74;
            break;
         case 1:
            key = 111;
            break;
         case 2:
            key = 22;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 115;
         }

         chars[index] = (char)(current ^ key);
      }

      strings[2] = (new String(chars)).intern();
      messages = strings;
   }
}
