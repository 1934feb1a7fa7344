package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The encryption dictionary of a document (the trailer's Encrypt entry): security handler, algorithm
 * version, revision, key length, permissions, crypt filters. Part 002 uses it as
 * {@link com.bravavex.jpdf.crypt.CryptContext}.
 */
public class EncryptDictionary extends PdfDictionary2
{
  /** Selects the earlier way of reading the permission flags. */
  public static boolean legacyMode;

  protected static final PdfName2 FILTER = PdfName.of("Filter");
  protected static final PdfName2 SUB_FILTER = PdfName.of("SubFilter");
  protected static final PdfName2 V = PdfName.of("V");
  protected static final PdfName2 LENGTH = PdfName.of("Length");
  protected static final PdfName2 R = PdfName.of("R");
  protected static final PdfName2 P = PdfName.of("P");
  protected static final PdfName2 CF = PdfName.of("CF");
  protected static final PdfName2 STM_F = PdfName.of("StmF");
  protected static final PdfName2 STR_F = PdfName.of("StrF");
  protected static final PdfName2 EFF = PdfName.of("EFF");
  protected static final PdfName2 ENCRYPT_METADATA = PdfName.of("EncryptMetadata");
  protected static final PdfName2 RECIPIENTS = PdfName.of("Recipients");
  protected static final PdfName2 O = PdfName.of("O");
  protected static final PdfName2 U = PdfName.of("U");
  protected static final PdfName2 CFM = PdfName.of("CFM");
  protected static final PdfName2 NONE = PdfName.of("None");

  public EncryptDictionary()
  {
  }

  public EncryptDictionary(PdfDictionary original)
  {
    super(original);
  }

  public PdfObject copy()
  {
    return new EncryptDictionary(this);
  }

  /** @return true when the object is an encryption dictionary */
  public static boolean isEncryptDictionary(PdfObject object)
  {
    // An instanceof test: a plain dictionary with the same entries is not counted.
    return object instanceof EncryptDictionary;
  }

  /** @return true when the object is an encryption dictionary, which is never encrypted itself */
  public static boolean checkFlagBit(PdfObject object)
  {
    // Checks the class of the object and no flag bit; same answer as isEncryptDictionary.
    return isEncryptDictionary(object);
  }

  protected final int getInt(PdfName key, int defaultValue) throws PdfException, IOException
  {
    PdfObject value = get(key);
    // A missing entry and one that is not a number both give the default.
    return value instanceof PdfNumber ? ((PdfNumber) value).intValue() : defaultValue;
  }

  protected final void putOrRemove(PdfName key, PdfObject value) throws PdfException, IOException
  {
    // Null removes the key, so no null value is ever stored.
    if (value == null)
      remove(key);
    else
      put(key, value);
  }

  /** @return the name of the security handler (Filter) */
  public PdfName getFilter() throws PdfException, IOException
  {
    // Unchecked cast: a Filter that is not a name throws ClassCastException.
    return (PdfName) get(FILTER);
  }

  public void setFilter(PdfName filter) throws PdfException, IOException
  {
    putOrRemove(FILTER, filter);
  }

  public void setSubFilter(PdfName subFilter) throws PdfException, IOException
  {
    putOrRemove(SUB_FILTER, subFilter);
  }

  /** @return the algorithm version (V), 0 when missing */
  public int getKeyBits() throws PdfException, IOException
  {
    // Reads V, not Length; 0 when V is missing or not a number.
    return getInt(V, 0);
  }

  /** Sets the algorithm version (V). */
  public void setLength(int version) throws PdfException, IOException
  {
    // Writes V, not Length; setKeyLength writes Length.
    put(V, new PdfNumber(version));
  }

  /** @return the key length in bits (Length, default 40) */
  public int getKeyLength() throws PdfException, IOException
  {
    return getInt(LENGTH, 40);
  }

  public void setKeyLength(int length) throws PdfException, IOException
  {
    put(LENGTH, new PdfNumber(length));
  }

  /** @return the revision of the standard security handler (R) */
  public int getRevision() throws PdfException, IOException
  {
    return getInt(R, 0);
  }

  public void setRevision(int revision) throws PdfException, IOException
  {
    put(R, new PdfNumber(revision));
  }

  /** @return the crypt filters (CF) */
  public PdfDictionary2 getCryptFilter() throws PdfException, IOException
  {
    return (PdfDictionary2) get(CF);
  }

  public void setCryptFilter(PdfDictionary2 filters) throws PdfException, IOException
  {
    putOrRemove(CF, filters);
  }

  /**
   * @return the method (CFM: V2, AESV2, None) of the crypt filter the streams use (StmF), Identity
   *         for the identity filter; the handlers read the name itself under StmF
   */
  public PdfName getDefaultStreamFilter() throws PdfException, IOException
  {
    // Unchecked cast: a StmF that is not a name throws ClassCastException.
    return getCryptMethod((PdfName) get(STM_F));
  }

  // the method of the named crypt filter of CF (None when the filter names none); names not in CF stay
  private PdfName getCryptMethod(PdfName name) throws PdfException, IOException
  {
    // No StmF or StrF name: CF is not looked up and the result is null.
    PdfDictionary2 filters = name == null ? null : getCryptFilter();
    PdfObject filter = filters == null ? null : filters.get(name);
    // If the name is not in CF, or its entry is not a dictionary, the name comes back unchanged.
    // So Identity and unknown names pass through.
    if (!(filter instanceof PdfDictionary))
      return name;
    PdfObject method = ((PdfDictionary) filter).get(CFM);
    // For StmF /StdCF with CF << /StdCF << /CFM /AESV2 >> >>, the result is AESV2. A filter
    // dictionary without a CFM name gives None.
    return method instanceof PdfName ? (PdfName) method : NONE;
  }

  public void setDefaultStreamFilter(PdfName name) throws PdfException, IOException
  {
    putOrRemove(STM_F, name);
  }

  /** @return the method of the crypt filter the strings use (StrF), as {@link #getDefaultStreamFilter()} */
  public PdfName getDefaultStringFilter() throws PdfException, IOException
  {
    return getCryptMethod((PdfName) get(STR_F));
  }

  public void setDefaultStringFilter(PdfName name) throws PdfException, IOException
  {
    putOrRemove(STR_F, name);
  }

  /** Same as {@link #setDefaultStringFilter}. */
  public void setStringFilter(PdfName2 name) throws PdfException, IOException
  {
    setDefaultStringFilter(name);
  }

  /** @return whether the metadata streams are encrypted (EncryptMetadata, default true) */
  public boolean isEncryptEnabled() throws PdfException, IOException
  {
    PdfObject value = get(ENCRYPT_METADATA);
    // Only an explicit false turns metadata encryption off; a missing entry or a non-boolean one
    // reads as true.
    return !(value instanceof PdfBoolean) || ((PdfBoolean) value).booleanValue();
  }
}
