/*
 * Declares paired setters and getters for a catalog header, an encrypt dictionary, a content
 * stream and a revision, with read-only operands, two strings and a length. It also declares an
 * offset setter, flush, and openChild, which yields another writer.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public interface DocumentWriter
{
void setHeader(PdfCatalog version) throws IOException, PdfException;
PdfCatalog getHeader() throws IOException, PdfException;
void setPageList(EncryptDictionary encryptDictionary) throws PdfException, IOException;
EncryptDictionary getPageList() throws PdfException, IOException;
PdfArray getOperands() throws PdfException, IOException;
void setContent(ContentStream contentStream) throws IOException, PdfException;
DocumentWriter openChild() throws PdfException, IOException;
ContentStream getContent() throws IOException, PdfException;
PdfString getCatalog() throws PdfException, IOException;
PdfString getTrailer() throws PdfException, IOException;
/**
 * Takes a long offset, while getLength returns an int.
 */
void setOffset(long offset) throws PdfException, IOException;
int getLength() throws PdfException, IOException;
void setRevision(int l) throws PdfException, IOException;
int getRevision() throws PdfException, IOException;
void flush()  throws PdfException, IOException;
}//interface DocumentWriter
