/*
 * Dictionary type (type code 277) that holds stream entries either directly under a resource-type
 * key or inside a sub-dictionary keyed by name. getElement resolves an entry to a PdfStream3 and
 * picks a default name through getKeys when none is given. putElement stores a stream in either
 * layout. getKeys and getKeysAt list the names found inside the primary, secondary or fallback
 * sub-dictionaries.
 */
package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PdfResourceDictionary extends PdfDictionary2 {
  /**
   * getKeys consults these three entries in the order primary, secondary, fallback.
   */
  public static final PdfName2 fallbackKey = PdfKeys.FALLBACK_STATES;
  public static final PdfName2 primaryKey = PdfKeys.PRIMARY_STATES;
  public static final PdfName2 secondaryKey = PdfKeys.ROTATE;

  public PdfResourceDictionary() {
  }

  protected PdfResourceDictionary(final PdfResourceDictionary pdfResourceDictionary) {
    super(pdfResourceDictionary);
  }

  public static boolean isArrayType(final PdfObject pdfObject) {
    return pdfObject.getTypeCode() == 277;
  }

  public PdfObject copy() {
    return new PdfResourceDictionary(this);
  }

  public PdfName2[] getKeys() throws JpdfException, IOException {
    PdfName2[] pdfNames = getKeysAt(primaryKey);

    // Each later key is tried only when the earlier one gave null, meaning its entry was absent, a
    // stream, or empty.
    if (pdfNames == null) pdfNames = getKeysAt(secondaryKey);
    if (pdfNames == null) pdfNames = getKeysAt(fallbackKey);

    return pdfNames;
  }

  public PdfName2[] getKeysAt(final PdfName2 name) throws JpdfException, IOException {
    final PdfObject pdfObject = get(name);
    if (pdfObject == null) return null;

    // The entry must be a dictionary because the cast runs first; streams are excluded whether
    // they are recognised by the marker key or by their class.
    if (((PdfDictionary) pdfObject).containsKey(PdfKeys.STREAM_MARKER) || pdfObject instanceof PdfStream)
      return null;

    final Iterator iterator = ((PdfDictionary) pdfObject).entryIterator();
    final ArrayList arrayList = new ArrayList(5);

    while (iterator.hasNext()) {
      final Map.Entry entry = (Map.Entry) iterator.next();
      arrayList.add(entry.getKey());
    }
    // An empty dictionary yields null rather than a zero-length array.
    if (arrayList.size() <= 0) return null;
    final PdfName2[] pdfNames = new PdfName2[arrayList.size()];
    arrayList.toArray(pdfNames);
    return pdfNames;
  }

  public PdfStream3 getElement(final PdfName2 resourceType, PdfName2 name) throws JpdfException, IOException {
    if (!containsKey(resourceType)) return null;

    PdfObject pdfObject = get(resourceType);
    if (pdfObject instanceof PdfStream)
      pdfObject = get(resourceType, ParseConstants.LOOKUP_MODE);
    else {
      if (name == null) {
        // pick the last name that is not the skipped state, else the first one
        final PdfName2[] pdfNames = getKeys();
        for (int j = pdfNames.length - 1; j >= 0; j--)
          if (!(pdfNames[j].matches(PdfKeys.SKIPPED_STATE))) {
            name = pdfNames[j];
            break;
          }
        if (name == null) {
          if (pdfNames.length > 0)
            name = pdfNames[0];
        }
        if (name == null) return null;
      }
      pdfObject = ((PdfDictionary) pdfObject).get(name, ParseConstants.LOOKUP_MODE);
    }

    // An object that is not already a PdfStream3 is replaced by a copy that keeps the original's
    // flags, dictionary and parent before the cast.
    if (pdfObject != null && !PdfStream3.isPdfStream3(pdfObject)) {
      final PdfObject pdfObject1 = pdfObject.copy();
      pdfObject1.setFlags(pdfObject.getFlags());
      pdfObject1.setDictionary(pdfObject.getDictionary());
      pdfObject1.setParent(pdfObject.getParent());
      pdfObject = pdfObject1;
    }
    return (PdfStream3) pdfObject;
  }

  public int getTypeCode() {
    return 277;
  }

  public void putElement(final PdfName2 resourceType, PdfName2 name, final PdfStream3 pdfStream) throws JpdfException, IOException {
    PdfDictionary pdfDictionary;
    // A null name stores the stream directly under resourceType, replacing any sub-dictionary
    // there; otherwise a missing sub-dictionary is created and added first.
    if (name != null) {
      pdfDictionary = (PdfDictionary) get(resourceType);
      if (pdfDictionary == null) {
        pdfDictionary = new PdfDictionary2();
        put(resourceType, pdfDictionary);
      }
    } else {
      put(resourceType, pdfStream);
      return;
    }
    pdfDictionary.put(name, pdfStream);
  }
}
