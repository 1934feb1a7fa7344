/*
 * Exposes signature and key-store operations of a PdfDocument, mostly by forwarding to its
 * encryption object. Signature fields found there are matched by name or wrapped through
 * FieldAppearances. Key stores are loaded from caller streams by three delegating variants.
 * printProviders lists the security providers installed in the JVM, using labels from six strings
 * decoded once at class load.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.annotation2.PdfSignature;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.fields.FieldAppearances;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.pages.ObjectList;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Security2 extends DocumentAccessor {
   private static final String[] decodedStrings;

   static {
      String[] strings = new String[6];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      decodedStrings = strings;
   }

   /**
    * XORs each character with a key that cycles every five positions (48, 125, 58, 21, 66) and
    * interns the result. For example, position 8 gives 8 % 5 = 3, so it uses 21.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         short key;
         switch(i % 5) {
         case 0:
            key = 48;
            break;
         case 1:
            key = 125;
            break;
         case 2:
            key = 58;
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 66;
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   Security2(PdfDocument document) {
      super(document);
   }

   /**
    * Same search as Forms.hasField, but over the encryption object's annotation dictionaries. With
    * the flag at 0, it returns true at the first exact, case-sensitive name match. It returns
    * false after the last entry or for an empty list.
    */
   public boolean containsName(String name) throws IOException, JpdfException {
      int flag = JpdfException.flag;
      ArrayList dicts = this.getDocument().getEncryption().getAnnotationDicts();
      int index = 0;

      boolean checkBounds;
      if (flag != 0) {
         checkBounds = false;
      } else {
         checkBounds = true;
      }

      boolean matches;
      while(true) {
         if (checkBounds) {
            if (index >= dicts.size()) {
               return false;
            }

            checkBounds = false;
            continue;
         }

         AnnotationDictionary dict = (AnnotationDictionary)dicts.get(index);
         String dictName = dict.getName();
         matches = dictName.equals(name);
         if (flag != 0) {
            return matches;
         }

         if (matches) {
            break;
         }

         ++index;
         checkBounds = true;
      }

      matches = true;
      return matches;
   }

   /**
    * Wraps each dictionary in list order through FieldAppearances and leaves out any that wrap to
    * null, so the result may be shorter than the input.
    */
   private List resolveList(List list) {
      int flag = JpdfException.flag;
      ArrayList result = new ArrayList();
      int index = 0;

      boolean checkBounds;
      if (flag != 0) {
         checkBounds = false;
      } else {
         checkBounds = true;
      }

      while(true) {
         if (checkBounds) {
            if (index >= list.size()) {
               return result;
            }

            checkBounds = false;
            continue;
         }

         AnnotationDictionary dict = (AnnotationDictionary)list.get(index);
         FieldWrapper annotation = (FieldWrapper)FieldAppearances.getInstance().wrap(dict);
         if (annotation != null) {
            result.add(annotation);
         }

         ++index;
         checkBounds = true;
      }
   }

   /**
    * Looks up the signature field by name and casts its FieldAppearances wrapper to PdfSignature.
    */
   public PdfSignature getObject(String name) throws JpdfException, IOException {
      SignatureField field = this.getDocument().getEncryption().findField(name);
      return (PdfSignature)FieldAppearances.getInstance().wrap(field);
   }

   public List getAll() throws JpdfException, IOException {
      return this.resolveList(this.getDocument().getEncryption().getAnnotationDicts());
   }

   /**
    * Answers from the signatures object's isPresent, not from the encryption object the other
    * methods here use.
    */
   public boolean isEncrypted() throws IOException, JpdfException {
      return this.getDocument().getSignatures().isPresent();
   }

   /**
    * The three key-store loaders differ only in which encryption method they call. Only
    * loadKeyStoreSecure also declares GeneralSecurityException.
    */
   public KeyStore loadKeyStore(InputStream stream) throws IOException, JpdfException {
      return this.getDocument().getEncryption().loadKeyStore(stream);
   }

   public KeyStore readKeyStore(InputStream stream) throws JpdfException, IOException {
      return this.getDocument().getEncryption().readKeyStore(stream);
   }

   public KeyStore loadKeyStoreSecure(InputStream stream) throws IOException, GeneralSecurityException, JpdfException {
      return this.getDocument().getEncryption().loadKeyStoreSecure(stream);
   }

   /**
    * Prints entry 2 as a header, then handles each provider from Security.getProviders in turn.
    * For each, it prints entry 1, the name, entry 4 and the version on one line, then entry 0 and
    * the info, then entry 5. With verbose set, every provider entry follows, each prefixed by
    * entry 3.
    */
   public void printProviders(boolean verbose) {
      int flag = JpdfException.flag;
      System.out.println(decodedStrings[2]);
      Provider[] providers = Security.getProviders();
      int index = 0;

      boolean checkBounds;
      if (flag != 0) {
         checkBounds = false;
      } else {
         checkBounds = true;
      }

      while(true) {
         if (checkBounds) {
            if (index >= providers.length) {
               return;
            }

            checkBounds = false;
            continue;
         }

         Provider provider = providers[index];
         System.out.println(new StringBuffer().append(decodedStrings[1]).append(provider.getName()).append(decodedStrings[4])
               .append(provider.getVersion()).toString());
         System.out.println(new StringBuffer().append(decodedStrings[0]).append(provider.getInfo()).toString());
         System.out.println(decodedStrings[5]);
         if (verbose) {
            // Entries print in the order the provider's entry set iterates them.
            Iterator entries = provider.entrySet().iterator();

            boolean checkNext;
            if (flag != 0) {
               checkNext = false;
            } else {
               checkNext = true;
            }

            while(true) {
               if (checkNext) {
                  if (!entries.hasNext()) {
                     break;
                  }

                  checkNext = false;
               } else {
                  System.out.println(new StringBuffer().append(decodedStrings[3]).append(entries.next()).toString());
                  checkNext = true;
               }
            }
         }

         ++index;
         checkBounds = true;
      }
   }
}
