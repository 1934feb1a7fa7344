/*
 * Exposes the form fields of a PdfDocument. Every method fetches the document's signatures object
 * and either forwards to it or converts what it returns. Field dictionaries become FieldWrapper
 * objects through FieldAppearances. Named stream decoders become ImageElement objects, collected
 * in lists in source order. Lookups, rendering, flag updates and removal are plain delegation, so
 * behaviour on unknown names or pages comes from the signatures object.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.image.ImageElement;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.fields.FieldAppearances;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;
import com.bravavex.jpdf.pages.ObjectList;
import com.bravavex.jpdf.pages.ObjectMap;
import com.bravavex.jpdf.tree.PdfTreeNode;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Forms extends DocumentAccessor {
   Forms(PdfDocument document) {
      super(document);
   }

   /**
    * When the flag is 0, the loop alternates between a bounds check and one comparison. It returns
    * true at the first dictionary whose name equals the argument and false once all are checked,
    * so an empty list gives false. String.equals makes the match case-sensitive, and a null
    * argument never matches.
    */
   public boolean hasField(String name) throws IOException, JpdfException {
      int flag = JpdfException.flag;
      ArrayList dicts = this.getDocument().getSignatures().getFieldDicts();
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

   public void render(int page, RasterImage image, AffineTransform transform) throws IOException, JpdfException {
      this.getDocument().getSignatures().render(page, image, transform);
   }

   public void removeField(String name) throws PdfNamedException, JpdfException, IOException {
      this.getDocument().getSignatures().remove(name);
   }

   public String getText() throws IOException, JpdfException {
      return this.getDocument().getSignatures().getText();
   }

   public String getTextAt(int index) throws IOException, JpdfException {
      return this.getDocument().getSignatures().getTextAt(index);
   }

   public boolean isSet(String name) throws IOException, JpdfException {
      return this.getDocument().getSignatures().isSet(name);
   }

   public FieldWrapper getField(String name) throws JpdfException, IOException {
      AnnotationDictionary dict = this.getDocument().getSignatures().getField(name);
      return (FieldWrapper)FieldAppearances.getInstance().wrap(dict);
   }

   public List getAllFields() throws JpdfException, IOException {
      return this.toFieldList(this.getDocument().getSignatures().getFieldDicts());
   }

   /**
    * Wraps each dictionary in list order and drops any for which FieldAppearances returns null, so
    * the result can be shorter than the input. For example, three dictionaries with one
    * unwrappable give a two-element list.
    */
   private List toFieldList(ObjectList list) {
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
    * Pairs the name with the decoder the signatures object returns for it. No check is made here
    * that the name exists.
    */
   public ImageElement getFieldInfo(String name) throws IOException, JpdfException {
      return this.wrapField(name, this.getDocument().getSignatures().getDecoder(name));
   }

   private ImageElement wrapField(String name, PdfPlainStreamDecoder decoder) {
      return new ImageElement(name, decoder);
   }

   public List getAllFieldInfos() throws IOException, JpdfException {
      return this.toFieldInfoList(this.getDocument().getSignatures().getFieldMap());
   }

   /**
    * Walks the map's keys and looks each one up again by name to build an ImageElement, so list
    * order follows the key set's iteration order. When the flag is 0, the loop returns as soon as
    * no keys remain.
    */
   private List toFieldInfoList(ObjectMap map) throws PdfNamedException, IOException, JpdfException {
      int flag = JpdfException.flag;
      ArrayList result = new ArrayList();
      Iterator keys = map.keySet().iterator();

      boolean checkNext;
      if (flag != 0) {
         checkNext = false;
      } else {
         checkNext = true;
      }

      while(true) {
         Object current;
         if (checkNext) {
            if (keys.hasNext()) {
               checkNext = false;
               continue;
            }

            current = result;
            if (flag == 0) {
               return (List)current;
            }
         } else {
            current = keys.next();
         }

         String name = (String)current;
         result.add(this.wrapField(name, map.lookupByName(name)));
         checkNext = true;
      }
   }

   /**
    * Reuses toFieldList on the page's field dictionaries, so unwrappable entries are dropped here
    * too.
    */
   public List getPageFields(int page) throws IOException, JpdfException {
      return this.toFieldList(this.getDocument().getSignatures().getFieldsForPage(page));
   }

   public PdfTreeNode getFormSettings() throws IOException, JpdfException {
      return this.getDocument().getSignatures().getTree();
   }

   /**
    * Answers from the signatures object's isPresent; Security2.isEncrypted makes the same call.
    */
   public boolean needsAppearances() throws IOException, JpdfException {
      return this.getDocument().getSignatures().isPresent();
   }

   public void setFlags(int flags) throws IOException, JpdfException {
      this.getDocument().getSignatures().setFlags(flags);
   }

   public void setFieldFlags(int field, int flags) throws IOException, JpdfException {
      this.getDocument().getSignatures().setFieldFlags(field, flags);
   }

   /**
    * Passes field, flags and mask through unchanged. How the mask combines with existing flags is
    * decided by the signatures object.
    */
   public void setFieldFlagsMask(int field, int flags, int mask) throws IOException, JpdfException {
      this.getDocument().getSignatures().setFieldFlagsMask(field, flags, mask);
   }
}
