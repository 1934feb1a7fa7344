package com.bravavex.jpdf.xref;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;

import java.io.IOException;

/**
 * The PDF trailer is the start point for retrieving objects from the file.
 */
public final class Trailer extends PdfDictionary2 implements CrossRefReader {

  private static final String[] strings = {
      decode(""),
      decode("")
  };

  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 22;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 10;
          break;
        default:
          mask = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public static final boolean isTrailer(PdfObject object) {
    int type = object.getTypeCode();
    if (PdfPage.flag == 0) {
      if (type == 271)
        type = 1;
      else
        type = 0;
    }
    return (type & 0x01) != 0;
  }

  /**
   * Initialise this dictionary as a new trailer.
   */
  public Trailer() {
  }

  /**
   * Construct a copy of the trailer.
   *
   * @param other The dictionary to copy.
   */
  private Trailer(Trailer other) {
    super(other);
  }

  /**
   * Copy this dictionary.
   *
   * @return A new dictionary with the same contents.
   */
  public PdfObject copy() {
    return new Trailer(this);
  }

  /**
   * Returns the Encryption dictionary for this file.
   *
   * @return A dictionary.
   * @throws java.io.IOException
   * @throws com.bravavex.jpdf.JpdfException
   */
  public PdfAcroForm getEncryption() throws IOException, JpdfException {
    return (PdfAcroForm) getTyped(PdfKeys.ENCRYPT, ParseConstants.ACRO_FORM);
  }

  /**
   * Returns the file identifier object of this trailer.
   *
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public CryptContext getFileIdentifier() throws JpdfException, IOException {
    return (CryptContext) getTyped(PdfKeys.FILE_IDENTIFIER, ParseConstants.CRYPT_CONTEXT);
  }

  /**
   * Returns the ID array of this trailer.
   *
   * @return An array holding the first and second identifiers, or null.
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public PdfArray getIdArray() throws JpdfException, IOException {
    return (PdfArray) get(PdfKeys.ID);
  }

  /**
   * Returns the root for this trailer, looking in the previous trailers
   * when this one has none.
   *
   * @return The root, or null if none is found.
   * @throws java.io.IOException
   * @throws com.bravavex.jpdf.JpdfException
   */
  public PageDictionary getRoot() throws IOException, JpdfException {
    int mode = PdfPage.flag;
    PageDictionary root = (PageDictionary) getTyped(PdfKeys.ROOT, ParseConstants.PAGE);
    boolean check = (mode == 0);
    for (; ; ) {
      if (check) {
        if (root != null)
          return root;
        check = false;
        continue;
      }
      CrossRefReader previous = getPrevXref();
      if (mode == 0) {
        if (previous == null)
          return null;
      }
      return previous.getRoot();
    }
  }

  /**
   * Returns the second file identifier.
   *
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public PdfString getSecondId() throws JpdfException, IOException {
    PdfArray ids = getIdArray();
    PdfObject value = ids;
    if (PdfPage.flag == 0) {
      if (value == null)
        return new PdfString("");
      value = ids.get(1);
    }
    return (PdfString) value;
  }

  /**
   * Returns the first file identifier
   *
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public PdfString getFirstId() throws JpdfException, IOException {
    PdfArray ids = getIdArray();
    PdfObject value = ids;
    if (PdfPage.flag == 0) {
      if (value == null)
        throw new JpdfException(strings[0]);
      value = ids.get(0);
    }
    return (PdfString) value;
  }

  /**
   * Returns the value stored under PdfKeys.SIZE.
   *
   * @return The value, or 0 if it is missing.
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public int getSize() throws JpdfException, IOException {
    PdfNumber size = (PdfNumber) get(PdfKeys.PREV);
    PdfNumber value = size;
    if (PdfPage.flag == 0) {
      if (value == null)
        return 0;
      value = size;
    }
    return value.intValue();
  }

  /**
   * Returns the trailer of the previous cross-reference section, read at
   * the offset returned by getSize().
   *
   * @return A trailer, or null if that offset is not positive.
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public CrossRefReader getPrevXref() throws JpdfException, IOException {
    int offset = getSize();
    if (offset <= 0)
      return null;
    ByteSource source = getDictionary().getSource();
    // back up a little before the given offset
    offset -= 15;
    if (PdfPage.flag == 0) {
      if (offset < 0)
        offset = 0;
      source.seek(offset);
      StreamUtils.skipThroughMarker(source, XrefKeywords.TRAILER);
    }
    ByteArrayBuilder data = StreamUtils.readUntilMarker(source, XrefKeywords.STARTXREF);
    data.setLength(data.getLength() - XrefKeywords.STARTXREF.length);
    return (Trailer) PdfParser.getInstance().parseBytes(getDictionary(), data, ParseConstants.TRAILER);
  }

  /**
   * Returns the number of entries in this cross-reference table.
   *
   * @return The number of entries in the cross-reference table.
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public int getEntryCount() throws JpdfException, IOException {
    return ((PdfNumber) get(PdfKeys.ENTRY_COUNT)).intValue();
  }

  /**
   * Type code for trailer.
   */
  public final int getTypeCode() {
    return 0x010f;
  }

  /**
   * The file offset stored under PdfKeys.PREV_OFFSET.
   *
   * @return The file offset, or null.
   * @throws com.bravavex.jpdf.JpdfException
   * @throws java.io.IOException
   */
  public PdfNumber getPrevOffset() throws JpdfException, IOException {
    return (PdfNumber) get(PdfKeys.PREV_OFFSET);
  }

  public void setEncryption(PdfAcroForm encryption) throws IOException, JpdfException {
    if (!encryption.isNull())
      throw new JpdfException(strings[1]);
    put(PdfKeys.ENCRYPT, encryption);
  }

  public void setFileIdentifier(CryptContext identifier) throws JpdfException, IOException {
    put(PdfKeys.FILE_IDENTIFIER, identifier);
  }

  public void setEntryCount(int count) throws JpdfException, IOException {
    put(PdfKeys.ENTRY_COUNT, new PdfNumber(count));
  }

  public void setRoot(PageDictionary root) throws IOException, JpdfException {
    PageDictionary current = getRoot();
    if (PdfPage.flag == 0) {
      if (current == null)
        getDictionary().addObjectReference(root);
      put(PdfKeys.ROOT, root);
    }
  }

  public void setSize(long size) throws JpdfException, IOException {
    put(PdfKeys.PREV, new PdfNumber(size));
  }

  public void setPrevOffset(PdfNumber offset) throws JpdfException, IOException {
    put(PdfKeys.PREV_OFFSET, offset);
  }

  /**
   * Creates the ID array when it is missing, otherwise regenerates its
   * second identifier.
   */
  public void ensureIdArray() throws JpdfException, IOException {
    int mode = PdfPage.flag;
    XrefSource table = getDictionary().getObjectTable();
    boolean encrypted = table.hasEncryption();
    PdfArray ids = getIdArray();
    if (ids == null) {
      PdfString id;
      if (encrypted) {
        id = AsciiCodec.toPdfString((StringBuffer) null, table.getSignatures()[0].getSignatureSource().getBytes());
        if (mode != 0)
          id = AsciiCodec.toPdfString((StringBuffer) null);
      } else
        id = AsciiCodec.toPdfString((StringBuffer) null);
      ids = new PdfArray();
      ids.add(id);
      ids.add(id);
      if (mode == 0) {
        put(PdfKeys.ID, ids);
        return;
      }
    }
    PdfString secondId;
    if (encrypted) {
      PdfSignature[] signatures = table.getSignatures();
      secondId = AsciiCodec.toPdfString(getFirstId().getValue(), signatures[0].getSignatureSource().getBytes());
      if (mode != 0)
        secondId = AsciiCodec.toPdfString(getFirstId().getValue());
    } else
      secondId = AsciiCodec.toPdfString(getFirstId().getValue());
    ids.set(1, secondId);
    put(PdfKeys.ID, ids);
  }

  // CrossRefReader names of the members above.

  public PdfAcroForm getCatalogDict() throws IOException, JpdfException { return getEncryption(); }

  public void setAcroForm(PdfAcroForm catalog) throws IOException, JpdfException { setEncryption(catalog); }

  public CryptContext getTrailerInfo() throws JpdfException, IOException { return getFileIdentifier(); }

  public void setEmbeddedFile(CryptContext encryption) throws JpdfException, IOException { setFileIdentifier(encryption); }

  public PdfArray getTrailer() throws JpdfException, IOException { return getIdArray(); }

  public PageDictionary getMetadata() throws IOException, JpdfException { return getRoot(); }

  public void setInfo(PageDictionary info) throws IOException, JpdfException { setRoot(info); }

  public PdfString getNames() throws JpdfException, IOException { return getFirstId(); }

  public PdfString getXmpData() throws JpdfException, IOException { return getSecondId(); }

  public int getPageOffset() throws JpdfException, IOException { return getSize(); }

  public void setStartXref(long offset) throws JpdfException, IOException { setSize(offset); }

  public CrossRefReader getXrefReader() throws JpdfException, IOException { return getPrevXref(); }

  public int getPdfVersion() throws JpdfException, IOException { return getEntryCount(); }

  public void flush() throws JpdfException, IOException { ensureIdArray(); }
}
