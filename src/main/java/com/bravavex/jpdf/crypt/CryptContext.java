package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The encryption dictionary of a document under part 002's name; the entries are those of
 * {@link EncryptDictionary}, with the member names part 002 uses.
 */
public class CryptContext extends EncryptDictionary
{
  public CryptContext()
  {
  }

  public CryptContext(PdfDictionary original)
  {
    super(original);
  }

  public PdfObject copy()
  {
    return new CryptContext(this);
  }

  public static boolean isCryptContext(PdfObject object)
  {
    // Only instances of this class count; a plain EncryptDictionary gives false.
    return object instanceof CryptContext;
  }

  /** @return true when the object is an encryption dictionary, which is never encrypted itself */
  public static boolean isExempt(PdfObject object)
  {
    // Any EncryptDictionary counts here, a CryptContext or not.
    return isEncryptDictionary(object);
  }

  /** @return the revision of the security handler (R); part 002 calls it the version */
  public int getVersion() throws PdfException, IOException
  {
    return getRevision();
  }

  public void setVersion(int version) throws PdfException, IOException
  {
    setRevision(version);
  }

  /** Sets the algorithm version (V); part 002 calls it the handler revision. */
  public void setHandlerRevision(int version) throws PdfException, IOException
  {
    // Writes V directly; setVersion writes R.
    put(V, new PdfNumber(version));
  }

  /** @return the bytes of the string stored under the key (O and U), or null */
  public byte[] getBytes(PdfName2 key) throws PdfException, IOException
  {
    PdfObject value = get(key);
    // A missing key, or a value that is not a string, gives null and no exception.
    return value instanceof com.bravavex.jpdf.objects.PdfString ? ((com.bravavex.jpdf.objects.PdfString) value).getBytes() : null;
  }

  public void setPermissions(PdfNumber permissions) throws PdfException, IOException
  {
    put(P, permissions);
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

  /** @return the permission flags (P) */
  public PdfNumber getPermissions() throws PdfException, IOException
  {
    // Unchecked cast: a missing P gives null, and a P of another type throws ClassCastException.
    return (PdfNumber) get(P);
  }

  /** @return the sub filter naming the public key method (SubFilter) */
  public PdfName2 getCryptMethod() throws PdfException, IOException
  {
    // Unchecked cast: a SubFilter that is not a name throws ClassCastException.
    return (PdfName2) get(SUB_FILTER);
  }

  public void setCryptMethod(PdfName2 method) throws PdfException, IOException
  {
    setSubFilter(method);
  }

  public PdfDictionary getCryptFilters() throws PdfException, IOException
  {
    return (PdfDictionary) get(CF);
  }

  public void setCryptFilters(PdfDictionary filters) throws PdfException, IOException
  {
    // Null removes CF, so no null entry is ever stored.
    putOrRemove(CF, filters);
  }

  /** @return the method of the crypt filter of the streams (see {@link #getDefaultStreamFilter()}) */
  public PdfName2 getStreamFilter() throws PdfException, IOException
  {
    // Returns the CFM method of the filter that StmF names, not the StmF name.
    return (PdfName2) getDefaultStreamFilter();
  }

  public void setStreamFilter(PdfName2 name) throws PdfException, IOException
  {
    setDefaultStreamFilter(name);
  }

  /** @return the method of the crypt filter of the strings (see {@link #getDefaultStringFilter()}) */
  public PdfName2 getStringFilter() throws PdfException, IOException
  {
    return (PdfName2) getDefaultStringFilter();
  }

  /** @return the recipients of a public key security handler */
  public PdfArray getRecipients() throws PdfException, IOException
  {
    return (PdfArray) get(RECIPIENTS);
  }

  public void setRecipients(PdfArray recipients) throws PdfException, IOException
  {
    putOrRemove(RECIPIENTS, recipients);
  }

  /** @return whether the metadata streams are encrypted */
  public boolean isEncryptMetadata() throws PdfException, IOException
  {
    // True unless EncryptMetadata is an explicit false.
    return isEncryptEnabled();
  }
}
