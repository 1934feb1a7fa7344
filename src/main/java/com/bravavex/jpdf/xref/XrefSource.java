package com.bravavex.jpdf.xref;

import com.bravavex.io.ContentList;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.crypt.SecurityFilter;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.PageCache;

import java.io.IOException;

/**
 * The object table of a document: the cross reference entries, the objects added or changed, the
 * security handler, and the writing of the changes. Implemented by {@link CrossRefDocument}; the
 * counterpart of part 001's {@code xref.DocumentSession}.
 */
public interface XrefSource extends PdfObject, CrossRefReader
{

  /**
   * loadXref calls this too, so both ways of installing a section behave the same.
   */
  void setReader(CrossRefReader reader);

  /** Reads the table again from the source of the document. */
  void reload() throws JpdfException, IOException;

  /** Rebuilds the table from a scan of the whole source. */
  void rebuildXref() throws IOException, JpdfException;

  void clearEntries();

  XrefEntry getEntry(IndirectReference ref) throws JpdfException;

  /** @return the object of the table for the reference, null when it must be loaded */
  PdfObject getObject(IndirectReference ref) throws JpdfException;

  IndirectReference getObjectRef(int objectNumber);

  /**
   * Returns the reference given to the new object.
   */
  IndirectReference addObject(PdfObject object) throws JpdfException, IOException;

  void markFree(IndirectReference ref) throws JpdfException;

  /** @return true when an object was added or changed */
  boolean hasDirtyEntry();

  /** Moves the objects of the table into the cache once they were written. */
  void collectFreed(PageCache cache);

  /** @return the data to append to the source: the changed objects and the new section */
  ContentList write(boolean signFile) throws JpdfException, IOException;

  /**
   * isFinished and isIncremental read this flag; setStreaming and setIncremental change it through
   * setEnabled.
   */
  boolean isEnabled();

  /**
   * Also returned by getSecurityFilter and getProperties, and by getSecurityHandler when it is a
   * crypto SecurityHandler.
   */
  SecurityFilter getCatalogInfo();

  boolean hasCatalogInfo();

  /**
   * setSecurityHandler hands its argument straight on to this method.
   */
  void setCatalog(SecurityFilter filter);

  /** @return the signatures of the document, or null */
  PdfSignature[] getModifiedObjects() throws IOException, JpdfException;

  /** @return true when the document holds a signature */
  boolean hasObjects() throws IOException, JpdfException;

  // Other names used for the members above.

  default PdfSignature[] getSignatures() throws IOException, JpdfException
  {
    return getModifiedObjects();
  }

  default boolean isEncrypted() throws IOException, JpdfException
  {
    return hasObjects();
  }

  default boolean hasEncryption() throws IOException, JpdfException
  {
    return hasObjects();
  }

  default PdfAcroForm getAcroForm() throws IOException, JpdfException
  {
    return getCatalogDict();
  }

  default PdfAcroForm getForm() throws IOException, JpdfException
  {
    return getCatalogDict();
  }

  /** Part 001 name of the catalog (every catalog the engine makes is a PdfCatalog). */
  default com.bravavex.jpdf.objects.PdfCatalog getCatalog() throws IOException, com.bravavex.jpdf.PdfException
  {
    return getPage();
  }

  /** @return the number of entries of the table */
  int getEntryCount();

  void setEnabled(boolean enabled);

  /** @return true when the entry of the object number is free */
  boolean isFreeEntry(int objectNumber) throws JpdfException;

  /** Part 001 name of {@link #getEntryCount()}. */
  default int getPageCount()
  {
    return getEntryCount();
  }

  /** Part 001 name of {@link #setEnabled(boolean)}. */
  default void setStreaming(boolean enabled)
  {
    setEnabled(enabled);
  }

  /** Part 001 name of {@link #isEnabled()}. */
  default boolean isFinished()
  {
    return isEnabled();
  }

  /** Part 001 name of {@link #isFreeEntry(int)}. */
  default boolean hasObject(int objectNumber) throws com.bravavex.jpdf.PdfException
  {
    try {
      // The answer is isFreeEntry's, unchanged; only a JpdfException is converted.
      return isFreeEntry(objectNumber);
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** Part 001 name of the catalog (every catalog the engine makes is a PdfCatalog). */
  default com.bravavex.jpdf.objects.PdfCatalog getPage() throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      // A null catalog comes back as null; one that is not a PdfCatalog throws ClassCastException,
      // which is not converted.
      return (com.bravavex.jpdf.objects.PdfCatalog) getCatalogDict();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  default void setStream(PdfAcroForm catalog) throws IOException, JpdfException
  {
    setAcroForm(catalog);
  }

  /** @return the catalog, which holds the document outline (part 002's outline panel) */
  default PdfAcroForm getOutlineInfo() throws IOException, JpdfException
  {
    return getCatalogDict();
  }

  default PageDictionary getFirstPage() throws IOException, JpdfException
  {
    return getMetadata();
  }

  /**
   * Overrides CrossRefReader.getRoot with this table's getMetadata; the throws clause may narrow
   * to PdfException because it is a JpdfException.
   */
  default PageDictionary getRoot() throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      return getMetadata();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** Part 001 name of the document information dictionary (every one is a PageDictionary, a ContentStream). */
  default com.bravavex.jpdf.objects.ContentStream getInfo() throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      return getMetadata();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** Part 001 name for setting the information dictionary; it must be a PageDictionary. */
  default void setInfo(com.bravavex.jpdf.objects.ContentStream info) throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      // The cast selects the PageDictionary overload; without it the call would resolve to this
      // method and recurse. A ContentStream that is not a PageDictionary throws
      // ClassCastException.
      setInfo((PageDictionary) info);
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** @return the header of the document (its PDF version) */
  default com.bravavex.jpdf.objects.PdfHeader getHeader()
  {
    // Read from the document the table belongs to, not from the table itself.
    return getDocument().getDocumentHeader();
  }

  /** Same as {@link #getHeader()}: the version read and set as a number. */
  default com.bravavex.jpdf.objects.PdfHeader getScaleEntry()
  {
    return getHeader();
  }

  default void setCryptContext(CryptContext context) throws JpdfException, IOException
  {
    setEmbeddedFile(context);
  }

  default void setSecurityHandler(SecurityFilter handler)
  {
    setCatalog(handler);
  }

  default void setPageCache(PageCache cache)
  {
    // Each call hands the cache to collectFreed, which moves the written objects into it.
    collectFreed(cache);
  }

  /** Part 001 name of {@link #getModifiedObjects()}: the signatures of the document. */
  default PdfSignature[] getFilters() throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      return getModifiedObjects();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** Part 001 name of {@link #hasObjects()}: true when the document holds a signature. */
  default boolean hasNext() throws IOException, com.bravavex.jpdf.PdfException
  {
    try {
      return hasObjects();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /** Same as {@link #hasNext()}. */
  default boolean hasNextFilters() throws IOException, com.bravavex.jpdf.PdfException
  {
    return hasNext();
  }

  /** Starts the table of a new document with the given section. */
  default void loadXref(CrossRefReader reader)
  {
    // Goes through setReader, so a table started here is set up the same way.
    setReader(reader);
  }

  /** Part 002 name of {@link #getCatalogInfo()}: the security handler, or null. */
  default SecurityFilter getSecurityFilter()
  {
    return getCatalogInfo();
  }

  /** Part 002 name of {@link #getTrailerInfo()}: the encryption dictionary, or null. */
  default CryptContext getEncryptDictionary() throws JpdfException, IOException
  {
    return getTrailerInfo();
  }

  /** Part 001 name of {@link #getTrailerInfo()}: the encryption dictionary, or null. */
  default CryptContext getEncryptionDictionary() throws com.bravavex.jpdf.PdfException, IOException
  {
    try {
      return getTrailerInfo();
    } catch (JpdfException e) {
      throw toPdfException(e);
    }
  }

  /**
   * Part 001 name of the security handler: the handler of the table when it is one of part 001's
   * {@link com.bravavex.jpdf.crypto.SecurityHandler}s, else null (the table's own handler still
   * encrypts every object when the document is written).
   */
  default com.bravavex.jpdf.crypto.SecurityHandler getSecurityHandler()
  {
    SecurityFilter filter = getCatalogInfo();
    // A null filter, or one of another type, gives null.
    return filter instanceof com.bravavex.jpdf.crypto.SecurityHandler ? (com.bravavex.jpdf.crypto.SecurityHandler) filter : null;
  }

  /** @return the security handler, whose type, key length and algorithm part 002's pages.PdfExporter reads */
  default SecurityFilter getProperties()
  {
    return getCatalogInfo();
  }

  /** @return the table, which writes the document (see {@link #getOutputOptions()}) */
  default XrefSource getWriter()
  {
    return this;
  }

  /**
   * @return the PDF format the table writes, as the PrintSettings format codes: 0x31 for a cross
   *         reference stream, 0x30 for a cross reference table
   */
  default int getOutputOptions()
  {
    // Decided by type alone: a StreamXrefTable, or any subclass of it, gives 0x31; every other
    // table gives 0x30.
    return this instanceof com.bravavex.jpdf.objects.xref.StreamXrefTable ? 0x31 : 0x30;
  }

  /** Part 002 name of {@link #isEnabled()} (part 001's isFinished). */
  default boolean isIncremental()
  {
    return isEnabled();
  }

  /** Part 002 name of {@link #setEnabled(boolean)} (part 001's setStreaming). */
  default void setIncremental(boolean enabled)
  {
    setEnabled(enabled);
  }

  /** A part 002 error as the part 001 error the part 001 names throw. */
  private static com.bravavex.jpdf.PdfException toPdfException(JpdfException e)
  {
    // A PdfException is rethrown as the same object, so its type and message survive; any other
    // JpdfException becomes the cause of a new one.
    return e instanceof com.bravavex.jpdf.PdfException ? (com.bravavex.jpdf.PdfException) e : new com.bravavex.jpdf.PdfException(e);
  }
}
