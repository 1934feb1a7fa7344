/*
 * Dictionary type (type code 278) whose typed accessors read and write entries under fixed PdfKeys
 * names. They convert Java strings to and from PdfString, arrays of numbers to and from PdfArray,
 * and a rotation value to and from PdfNumber. String entries go through getString and putString,
 * and array entries through getObject and putObject, which checks size and range before storing.
 * setRotate checks that the value is a multiple of 90 before storing it. Validation failures throw
 * JpdfException with a text from the messages table.
 */
package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public final class PdfPage extends PdfDictionary2 {
  /**
   * Error texts indexed by failure: 0 for a non-numeric component, 1 for too many components, 2
   * for a component out of range, 3 for a rotation that is not a multiple of 90.
   */
  private final static String[] messages = {
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };
  public PdfPage() {
  }

  protected PdfPage(final PdfPage pdfPage) {
    super(pdfPage);
  }

  // Messages are stored XOR-masked with a repeating five-value key
  private static String decode(final String s) {
    final char[] chars = s.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      final int key;
      switch (j % 5) {
        case 0:
          key = 36;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 4;
          break;
      }
      chars[j] = (char) (chars[j] ^ key);
    }
    return new String(chars).intern();
  }

  public static boolean isPage(final PdfObject pdfObject) {
    // The argument must be non-null; this matches objects whose getTypeCode returns the same 278
    // as this class.
    return pdfObject.getTypeCode() == 278;
  }

  public PdfObject copy() {
    return new PdfPage(this);
  }

  public String getTitle() throws JpdfException, IOException {
    return getString(PdfKeys.CA);
  }

  public PdfArray getColor() throws JpdfException, IOException {
    return getObject(PdfKeys.BG);
  }

  private String getString(final PdfName2 name) throws JpdfException, IOException {
    // Returns null both when the key is absent and when the stored value is null; a value that is
    // not a PdfString makes the cast throw.
    if (!containsKey(name)) return null;
    final PdfString pdfString = (PdfString) get(name);
    return pdfString == null ? null : pdfString.toString();
  }

  private PdfArray getObject(final PdfName2 name) throws JpdfException, IOException {
    return (PdfArray) get(name);
  }

  public PdfArray getContents() throws JpdfException, IOException {
    return getObject(PdfKeys.BC);
  }

  public String getRolloverCaption() throws JpdfException, IOException {
    return getString(PdfKeys.RC);
  }

  public String getSubtype() throws JpdfException, IOException {
    return getString(PdfKeys.AC);
  }

  public PdfNumber getRotate() throws JpdfException, IOException {
    // An absent entry reads as a new PdfNumber of 0 rather than null, so callers get a number even
    // when the key is missing.
    return !containsKey(PdfKeys.REVISION) ? new PdfNumber(0) : (PdfNumber) get(PdfKeys.REVISION);
  }

  // type code identifying this dictionary kind
  public int getTypeCode() {
    return 278;
  }

  public void setTitle(final String s) throws JpdfException, IOException {
    putString(PdfKeys.CA, s);
  }

  /** Same as {@link #setColor(PdfArray)}. */
  public void add(final PdfArray pdfArray) throws JpdfException, IOException {
    setColor(pdfArray);
  }

  /** Same as {@link #setTitle(String)}: the caption. */
  public void add(final String caption) throws JpdfException, IOException {
    setTitle(caption);
  }

  public void setColor(final PdfArray pdfArray) throws JpdfException, IOException {
    putObject(PdfKeys.BG, pdfArray);
  }

  private void putString(final PdfName2 name, final String s) throws JpdfException, IOException {
    put(name, new PdfString(s));
  }

  // Accepts at most four numeric components, each within 0..1; an empty array removes the entry
  private void putObject(final PdfName2 name, final PdfArray pdfArray) throws JpdfException, IOException {
    // Every component is checked before the single put, so a rejected array leaves any earlier
    // value in place; for example [0.2, 0.5, 1.0] is stored, while [0.2, 1.5] throws at its second
    // element.
    final int elementCount = pdfArray.size();
    if (elementCount == 0) {
      remove(name);
      return;
    }
    if (elementCount > 4) {
      throw new JpdfException(messages[1]);
    }
    for (int j = 0; j < elementCount; j++) {
      final PdfObject pdfObject = pdfArray.get(j);
      if (!PdfNumber.isNumber(pdfObject)) {
        throw new JpdfException(messages[0]);
      }
      final double d = ((PdfNumber) pdfArray.get(j)).doubleValue();
      if (d < 0 || d > 1) {
        throw new JpdfException(messages[2]);
      }
    }
    put(name, (PdfObject) pdfArray);
  }

  public void setContents(final PdfArray pdfArray) throws JpdfException, IOException {
    putObject(PdfKeys.BC, pdfArray);
  }

  public void setType(final String s) throws JpdfException, IOException {
    putString(PdfKeys.RC, s);
  }

  public void setSubtype(final String s) throws JpdfException, IOException {
    putString(PdfKeys.AC, s);
  }

  public void setRotate(final PdfNumber pdfNumber) throws JpdfException, IOException {
    // Integer division followed by multiplication detects a remainder: 270/90=3 and 3*90=270, so
    // 270 passes, while 100/90=1 and 1*90=90 differs from 100, so it throws; negative multiples
    // such as -90 pass too.
    final int v = pdfNumber.intValue() / 90;
    if (v * 90 != pdfNumber.intValue()) {
      throw new JpdfException(messages[3]);
    }
    put(PdfKeys.REVISION, new PdfNumber(pdfNumber.intValue()));
  }
}
