/*
 * Declares the session contract for looking up objects by reference, checking object numbers,
 * exchanging a security handler and a writer, loading a trailer as a chunk list, and flushing,
 * resetting and closing. Since it extends PdfObject and DocumentWriter, an implementation is
 * itself an object and a writer, apart from the writer it hands out.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.ChunkList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.ResourceCache;
import com.bravavex.jpdf.crypto.SecurityHandler;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.signature.PdfSignature;

import java.io.IOException;

/**
 * The service for xref and object persistence 
 */
public interface DocumentSession extends PdfObject,DocumentWriter
{
// get current write status
public boolean hasPendingOutput();
int getPageCount();
PdfObject lookup(PdfReference ref) throws PdfException;
boolean hasObject(int n) throws PdfException;
PdfReference getObjectRef(int objectType);
SecurityHandler getXrefTable() throws PdfException, IOException;
void setXrefTable(SecurityHandler securityHandler);
DocumentWriter getWriter();
void setWriter(DocumentWriter writer);
boolean isEncrypted();
/**
 * Gives the ContentState for a stream reference, holding its mode, count, index, source object and
 * modified flag.
 */
ContentState getState(PdfReference stream) throws PdfException;
ChunkList loadTrailer(boolean keepOnHeap) throws PdfException, IOException;
void flush2() throws PdfException, IOException;
void setStreaming(boolean setCreateLinearized);
boolean isFinished();
void applyEncryption(ResourceCache resources) throws PdfException;
void reset();
PdfReference findEntry(PdfObject page) throws PdfException, IOException;
void removeEntry(PdfReference ref) throws PdfException;
void close() throws PdfException, IOException;
boolean isValid();
PdfSignature[] getFilters() throws IOException, PdfException;
boolean hasNext() throws IOException, PdfException;
}//interface DocumentSession
