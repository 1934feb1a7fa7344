package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Subclass of an ArrayList to quickly search for and lookup annotation items.
 */
public final class ObjectList extends ArrayList {

  private static final String MESSAGE = decode("");

  /**
   * @param objects the page's <code>PdfArray</code> of objects
   * @throws IOException if the objects cannot be scanned
   * @throws JpdfException if the objects cannot be scanned
   */
  public ObjectList(final PdfArray objects) throws JpdfException, IOException {
    super(10);

    addAll(objects);
  }

  /**
   * @param pages the tree whose children are scanned
   * @throws IOException if the objects cannot be scanned
   * @throws JpdfException if the objects cannot be scanned
   */
  public ObjectList(final PageTree pages) throws JpdfException, IOException {
    super(10);

    addAll(pages.getChildren());
  }

  /**
   * @param document the document whose field tree is scanned
   * @throws IOException if the objects cannot be scanned
   * @throws JpdfException if the objects cannot be scanned
   */
  public ObjectList(final PdfDocument document) throws JpdfException, IOException {
    super(10);

    PageTree fields = document.getObjectTable().getAcroForm().getFieldTree();
    if (fields != null) {
      addAll(fields.getChildren());
    }
  }

  /**
   * Scans a PdfArray of objects.
   *
   * @param objectArray the objects to scan
   * @throws IOException if the objects cannot be scanned
   * @throws JpdfException if the objects cannot be scanned
   */
  private void addAll(final PdfArray objectArray) throws JpdfException, IOException {
    if (objectArray != null) addObjects(objectArray);
  }

  /**
   * Scans a PdfArray for annotation and field items, handling check box and radio button special
   * cases.
   *
   * @param objectArray the objects to scan
   * @throws IOException if the objects cannot be scanned
   * @throws JpdfException if the objects cannot be scanned
   */
  private void addObjects(final PdfArray objectArray) throws JpdfException, IOException {
    int count = objectArray.size();

    for (int i = 0;
        PageWrapper.flag
            ? false
            : i < count;
        i++) {
      AnnotationDictionary annot = (AnnotationDictionary) objectArray.getTyped(i, ParseConstants.ANNOTATION);

      if (!PageWrapper.flag && (annot.getAppearance() != null)) {
        if (!PageWrapper.flag && (annot.getFlags() != null)) {
          add(annot);
        }
      }

      // Recurse into sub-children unless the item is a check box or a radio button
      if (!CheckBoxAppearance.matchesType(annot) && !RadioButtonAppearance.matchesType(annot)) {
        PdfArray children = annot.getChildren();
        if (children != null) {
          addObjects(children);
        }
      }
    }
  }

  /**
   * Returns the annotation or field object matching the specified name
   *
   * @param name the annotation's name
   * @return the annotation's dictionary
   * @throws IOException if the objects cannot be parsed
   * @throws com.bravavex.jpdf.PdfNamedException if the specified field name cannot be found
   */
  public AnnotationDictionary findByName(final String name) throws JpdfException, PdfNamedException, IOException {
    for (int i = size();
        PageWrapper.flag
            ? false
            : --i >= 0;
        ) {
      AnnotationDictionary dict = (AnnotationDictionary) get(i);
      if (!PageWrapper.flag && (dict.getName().equals(name))) {
        return dict;
      }
    }

    throw new PdfNamedException(name, MESSAGE);
  }

  /**
   * Creates a new list of annotation names.
   *
   * @return a list of annotation names
   * @throws IOException if the objects cannot be parsed
   */
  public ArrayList getNames() throws JpdfException, IOException {
    ArrayList names = new ArrayList(this.size());

    for (int i = 0;
        PageWrapper.flag
            ? false
            : i < this.size();
        i++) {
      Object obj = get(i);
      AnnotationDictionary dict = (AnnotationDictionary) obj;
      names.add(dict.getName());
    }

    return names;
  }

  private static String decode(final String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ 58);
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ 14);
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ 119);
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 1);
          break;
        default:
          chars[n] = (char) (chars[n] ^ 105);
      }
    }
    return new String(chars).intern();
  }
}
