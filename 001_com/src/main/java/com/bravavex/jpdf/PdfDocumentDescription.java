/*
 * Reads and edits a PDF document's descriptive metadata through the document context given to the
 * constructor. Text and date getters read entries from the trailer's info dictionary and, unless
 * PdfException.skipChecks is set, turn a missing entry into an empty string or a fresh calendar.
 * Setters go through getOrCreateInfo, which checks write access and creates the dictionary if it
 * is absent. Page, path, size and version queries delegate straight to the context.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PdfDocumentDescription extends AbstractModule {
	/**
	 * Message for the exception thrown when metadata is set on a document that is not writable.
	 */
	private static final String errorMessage = 
		"".intern () 
	;
	
	PdfDocumentDescription(PdfDocument2 doc) {
		super(doc);
	}

	public String getAuthor() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getAuthor ();
		
		// With skipChecks set, this null guard is bypassed and result is used exactly as returned.
		if (!PdfException.skipChecks) {
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}
	
	public Calendar getCreationDate() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getCreationDate ();
		
		if (!PdfException.skipChecks) {
			if (result == null) {
				// A missing creation date yields a new GregorianCalendar, which holds the current
				// time, rather than null.
				return (new GregorianCalendar ());
			}
		}

		// Converts the stored date string into a Calendar.
		return (PdfDate.toCalendar (result));
	}

	public String getCreator() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getCreator ();
		
		if (!PdfException.skipChecks) {
			
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}

	public String getKeywords() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getKeywords ();
		
		if (!PdfException.skipChecks) {
			
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}
	
	public Calendar getLastModifiedDate() throws PdfException, IOException {
		Calendar result;
		PdfString tmp;
		
		tmp = getContext ().getTrailer ().getInfo ().getModificationDate ();
		if (!PdfException.skipChecks) {
			if (tmp == null) {
				// As in getCreationDate, a missing modification date gives the current time.
				return (new GregorianCalendar ());
			}
		}
				
		result = PdfDate.toCalendar (tmp);
		
		return (result);
	}
	
	public int getPageCount() {
		return (getContext ().getNumberOfPages ());
	}
	
	/**
	 * pageNumber is passed unchanged to the page tree, which decides whether counting starts at
	 * zero or one.
	 */
	public PageFormat getPageFormat(int pageNumber) 
		throws PdfException, IOException
	{
		return (getContext ().getPages (true).getPage (pageNumber).getPageFormat ());
	}
	
	public String getPath() {
		return (getContext ().getFile ().getID ());
	}

	public float getPdfVersion() throws IOException, PdfException
	{
		return (getContext ().getTrailer ().getHeader ().getVersion ());
	}
	
	public String getProducer() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getProducer ();
		
		if (!PdfException.skipChecks) {
			
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}

	public int getSize() throws IOException, PdfException {
		return (getContext ().getSize ());
	}
	
	public String getSubject() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getSubject ();
		
		if (!PdfException.skipChecks) {
			
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}
	
	public String getTitle() throws PdfException, IOException {
		PdfString result;
		
		result = getContext ().getTrailer ().getInfo ().getTitle ();
		
		if (!PdfException.skipChecks) {
			
			if (result == null) {
				return ("".intern ());
			}
		}
		
		return (result.toString ());
	}
	
	public void setAuthor(String newAuthor) throws PdfException, IOException
	{
		// Each setter wraps the string in a new PdfString and replaces the entry in the shared
		// info dictionary; a failed write check throws before anything changes.
		getOrCreateInfo().setAuthor(new PdfString(newAuthor));
	}
	
	public void setKeywords(String newKeywords) 
		throws PdfException, IOException 
	{
		getOrCreateInfo ().setKeywords (new PdfString (newKeywords));
	}
	
	/**
	 * The version lives in the file header, not the info dictionary, so this setter skips the
	 * write check in getOrCreateInfo.
	 */
	public void setPdfVersion(float v) throws IOException, PdfException
	{
		getContext ().getTrailer ().getHeader ().setVersion (v);
	}
	
	public void setSubject(String newSubject) 
		throws PdfException, IOException 
	{
		getOrCreateInfo ().setSubject (new PdfString (newSubject));
	}
	
	public void setTitle(String newTitle) throws PdfException, IOException {
		getOrCreateInfo ().setTitle (new PdfString (newTitle));
	}

	/**
	 * Throws PdfException when the document is not writable, unless skipChecks is set.
	 */
	private ContentStream getOrCreateInfo()
		throws PdfException, IOException
	{
		ContentStream info;
		PdfDocument2 doc;
		
		doc = getContext ();
		
		if (!PdfException.skipChecks) {
			if (!doc.getAccess().isWritable()) {
				throw (new PdfException(errorMessage));
			}
			doc = getContext();
		}
		
		info = doc.getTrailer().getInfo();
		
		// A new dictionary is stored in the trailer so later setters share it; with skipChecks set
		// a missing dictionary comes back as null.
		if (!PdfException.skipChecks) {
			if (info == null) {
				info = new com.bravavex.jpdf.objects.PageDictionary();
				getContext().getTrailer().setInfo(info);
			}
		}
		
		return(info);
	}
}
