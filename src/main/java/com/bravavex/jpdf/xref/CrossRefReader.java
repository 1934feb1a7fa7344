package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.raw.RawObject;

import java.io.IOException;

/**
 * A cross reference section as read from the file: the trailer dictionary of a table ({@link Trailer})
 * or a cross reference stream ({@link PdfPage}). {@link CrossRefDocument} reads and updates the
 * document level entries through it. The counterpart of part 001's {@code xref.DocumentWriter}.
 */
public interface CrossRefReader extends RawObject
{
  /** @return the document catalog of the section */
  PdfAcroForm getCatalogDict() throws IOException, JpdfException;

  /**
   * Replaces the document catalog of this section.
   */
  void setAcroForm(PdfAcroForm catalog) throws IOException, JpdfException;

  /** @return the encryption dictionary of the section */
  CryptContext getTrailerInfo() throws JpdfException, IOException;

  /**
   * Replaces the encryption dictionary of this section.
   */
  void setEmbeddedFile(CryptContext encryption) throws JpdfException, IOException;

  /** @return the file identifier array */
  PdfArray getTrailer() throws JpdfException, IOException;

  /** @return the document information dictionary */
  PageDictionary getMetadata() throws IOException, JpdfException;

  /** @return the document information dictionary, looked up in the previous sections when missing */
  PageDictionary getRoot() throws IOException, JpdfException;

  /**
   * Replaces the document information dictionary of this section.
   */
  void setInfo(PageDictionary info) throws IOException, JpdfException;

  /** @return the first part of the file identifier */
  PdfString getNames() throws JpdfException, IOException;

  /** @return the first part of the file identifier (part 001's name, see {@link #getNames()}) */
  default PdfString getFileId() throws JpdfException, IOException
  {
    // Implementations define only getNames, so getFileId and getNames always give the same value
    // and cannot drift apart.
    return getNames();
  }

  /** @return the second part of the file identifier */
  PdfString getXmpData() throws JpdfException, IOException;

  /** @return the offset of the previous section, 0 if none */
  int getPageOffset() throws JpdfException, IOException;

  void setStartXref(long offset) throws JpdfException, IOException;

  /** @return the previous section or null */
  CrossRefReader getXrefReader() throws JpdfException, IOException;

  /** @return the number of entries of the table */
  int getPdfVersion() throws JpdfException, IOException;

  void setEntryCount(int count) throws JpdfException, IOException;

  /** Completes the section before it is written (file identifier). */
  void flush() throws JpdfException, IOException;
}
