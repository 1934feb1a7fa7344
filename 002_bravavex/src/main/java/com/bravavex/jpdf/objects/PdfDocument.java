package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ContentList;
import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.DocumentAccessor;
import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.DocumentView;
import com.bravavex.jpdf.FileSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.events.DefaultPdfListener;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.events.PdfListener;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.objects.crypt.CryptFactory;
import com.bravavex.jpdf.crypt.CryptFilterSpec;
import com.bravavex.jpdf.crypt.SecurityFilter;
import com.bravavex.jpdf.crypt.StandardCryptFilter;
import com.bravavex.jpdf.crypt.StandardEncryptionHandler;
import com.bravavex.jpdf.xref.CrossRefReader;
import com.bravavex.jpdf.objects.xref.StreamXrefTable;
import com.bravavex.jpdf.xref.Trailer;
import com.bravavex.jpdf.xref.XrefEntry;
import com.bravavex.jpdf.xref.XrefSource;
import com.bravavex.jpdf.objects.xref.XrefStream;
import com.bravavex.jpdf.xref.XrefTable;
import com.bravavex.jpdf.pages.DocumentIdentifier;
import com.bravavex.jpdf.pages.PageExporter;
import com.bravavex.jpdf.pages.PageRenderer;
import com.bravavex.jpdf.pages.PageTree;
import com.bravavex.jpdf.pages.PdfDocumentMerger;
import com.bravavex.jpdf.pages.PdfExporter;
import com.bravavex.jpdf.pages.ResourceFactory;
import com.bravavex.jpdf.pages.ResourceItem;
import com.bravavex.jpdf.pages.ResourceList;
import com.bravavex.jpdf.pages.ResourceTable;
import com.bravavex.jpdf.pages.SignatureCertificates;
import com.bravavex.jpdf.pages.SignatureList;
import com.bravavex.jpdf.pages.TypedResource;
import com.bravavex.jpdf.parse.ObjectWrapper;
import com.bravavex.jpdf.parse.PageCache;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.security.CertificateIdentity;
import com.bravavex.jpdf.security.ObjectProvider;
import com.bravavex.jpdf.security.TextValue;
import com.bravavex.jpdf.security.ValueProvider;
import com.bravavex.jpdf.keystore.AliasDialog;
import com.bravavex.jpdf.ui.keystore.AliasSelectionDialog;
import com.bravavex.jpdf.ui.view.print.PagePrintable;
import com.bravavex.jpdf.viewer.ViewerSettings;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * A PDF document: holds its objects, the cross reference table and the caches,
 * and supports printing and saving the document.
 */

public class PdfDocument implements Pageable
{

	// Objects whose resources are released when the document is closed.
	private ArrayList entries	= new ArrayList (); 

	// This is the source of the PDF contents.
	private ByteSource source;

	// This is the table for the objects in the document.
	private XrefSource objectTable 		= null;

	// Soft reference to the content list built from the object table.
	private SoftReference softCache		= null;

	// Whether the cached content list was built with the create flag.
	private boolean cacheValid 			= false;

	// Fingerprint of the document.
	private String fingerprint			= null;

	// Version number of the document; set from the source length when it is read.
	protected int version;

	// This is the header of the document.
	private PdfHeader documentHeader;

	// True when the document was created new because there was no source or the source was empty.
	private boolean readOnly	= false;

	// Resolves the named document level objects.
	private ResourceTable resolver;

	// Receives notification of all errors that occur.
	private PdfListener errorHandler;

	// Cache of objects read from the document.
	private PageCache pageCache = new PageCache();

	// Controls the printing and reading of the document.
	private PrintSettings settings	= new PrintSettings ();

	public DocumentAccessor fontCache	= null;

	public DocumentInfo acroForm	= null;

	// Print options set by the user.
	private Document printOptions;

	public DocumentView outlineRoot		= null;

	public DocumentAccessor viewerPrefs	= null;

	public DocumentAccessor metadata		= null;

	// Guards the creation of the document resources.
	private boolean initialized = false;

	public DocumentAccessor structTree	= null;

	public DocumentAccessor namesDict		= null;

	public DocumentAccessor openAction	= null;

	private static final String[] strings = new String[32];
	static {
		strings[0]=decode("");
		strings[1]=decode("");
		strings[2]=decode("");
		strings[3]=decode("");
		strings[4]=decode("");
		strings[5]=decode("");
		strings[6]=decode("");
		strings[7]=decode("");
		strings[8]=decode("");
		strings[9]=decode("");
		strings[10]=decode("");
		strings[11]=decode("");
		strings[12]=decode("");
		strings[13]=decode("");
		strings[14]=decode("");
		strings[15]=decode("");
		strings[16]=decode("");
		strings[17]=decode("");
		strings[18]=decode("");
		strings[19]=decode("");
		strings[20]=decode("");
		strings[21]=decode("");
		strings[22]=decode("");
		strings[23]=decode("");
		strings[24]=decode("");
		strings[25]=decode("");
		strings[26]=decode("");
		strings[27]=decode("");
		strings[28]=decode("");
		strings[29]=decode("");
		strings[30]=decode("");
		strings[31]=decode("");
	}

	// Reverses the character masking of the string table.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 86;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 20;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** 
	 * Creates a new empty PDF document with the default settings.
	*/
	public PdfDocument() throws IOException, JpdfException
	{
		this ( (ByteSource) null);
	}

	/** 
	 * Creates a Pdf document object for the given document data.
	 *  
	 * If the source is null or empty, a new empty document is created.
	 * 
	 * @param source	the source to use or null if this is a new document.
	*/
	public PdfDocument(ByteSource source) throws IOException, JpdfException
	{
		this ( source, new PrintSettings () );
	}


	/** 
	 * Creates a Pdf document object for the given document data with given settings.
	 * 
	 * @param source	the source to use or null if this is a new document.
	 * @param settings	controls the printing, reading, and writing of the document.
	*/
	public PdfDocument(ByteSource source, PrintSettings settings) throws IOException, JpdfException
	{
		this ( source , settings , new DefaultPdfListener () );
	}

	/** 
	 * Creates a Pdf document object for the given document data with given settings.
	 *
	 * @param source	the source to use or null if this is a new document.
	 * @param settings	controls the printing, reading, and writing of the document.
	 * @param errorHandler  called when an error occurs in the document processing.
	*/
	public PdfDocument(ByteSource source, PrintSettings settings, PdfListener errorHandler) throws IOException, JpdfException
	{
		initialize ( source , settings , errorHandler);		
	}

	/** 
	 * Creates a Pdf document object for the given file.
	 * 
	 * @param file	the file to read.
	*/
	public PdfDocument(File file) throws IOException, JpdfException
	{
		this ( new FileSource(file), new PrintSettings () );
	}

	/** 
	 * Creates a Pdf document object for the given file with given settings.
	 * 
	 * @param file		the file to read.
	 * @param settings	controls the printing, reading, and writing of the document.
	*/
	public PdfDocument(File file, PrintSettings settings) throws IOException, JpdfException
	{
		this ( new FileSource(file), settings );
	}

	/** 
	 * Creates a Pdf document object for the given file with given settings.
	 * 
	 * @param file			the file to read.
	 * @param settings		controls the printing, reading, and writing of the document.
	 * @param errorHandler  called when an error occurs in the document processing.
	*/
	public PdfDocument(File file, PrintSettings settings, PdfListener errorHandler) throws IOException, JpdfException
	{
		this ( new FileSource(file), settings , errorHandler);
	}

	/** 
	 * Creates a new empty PDF document with the given settings.
	 * 
	 * @param settings	controls the printing, reading, and writing of the document.
	*/
	public PdfDocument(PrintSettings settings) throws IOException, JpdfException
	{
		this ( (ByteSource)null , settings);
	}

	/**
	 * Creates a document that is not read yet; the subclass reads it with {@link #open}.
	 *
	 * @param settings	controls the printing, reading, and writing of the document.
	*/
	protected PdfDocument(PrintSettings settings, boolean deferred)
	{
		this.settings = settings;
	}

	/**
	 * Reads the document from the source given, for a document created with the deferred constructor.
	 *
	 * @param source	the source to use or null if this is a new document.
	 * @param settings	controls the printing, reading, and writing of the document.
	*/
	protected final void open(ByteSource source, PrintSettings settings) throws IOException, JpdfException
	{
		initialize ( source , settings , new DefaultPdfListener () );
	}

	/** 
	 * Closes the document and releases the resources held by it.
	 * A document is also closed when it is collected and finalize is executed.
	 * 
	 * @exception IOException if errors occur in closing the document.
	*/
	public void close() throws IOException
	{
		// Ensure that all the pages have released their cache entries.
		try
		{
			PageTree pageRoot = getPageTreeNode(true);
			int i = getNumberOfPages();
			while (i > 0)
			{
				pageRoot.getPage(i--).release();
			}

		}
		catch ( JpdfException e)
		{
			// Ignored; the document may be damaged.
		}

		// Close any resources used by all the objects.
		ArrayList list = getEntries();
		int i = list.size();
		while (--i >= 0)
		{
			((PdfFont) list.get(i)).deleteTempFile();
		}
		list.clear();

		// Close the object table if this has not already been done.
		if (objectTable != null)
		{
			objectTable.clearEntries();
			objectTable = null;
		}

		if (errorHandler != null)
		{
			errorHandler = null;	
		}
		clearCache();
		clearPageCache();
		documentHeader = null;

		if (source != null)
		{
			source.resetPosition();
			source = null;
		}

		metadata			= null;
		openAction = null;
		fontCache 			= null;
		viewerPrefs			= null;
		namesDict = null;
		acroForm = null;  
		outlineRoot = null;
		structTree = null;
	}

	/**
	 * Overridden to ensure close is called when this object is collected.
	*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		close ();
	}

	/** 
	 * Loads an object from the file based on the reference or returns the object stored in the cache.
	 * 
	 * @param ref		the reference to the object.
	 * @param parser	the parser for this object.
	 * 
	 * @return the object for the reference or null if no object found.
	*/
	private PdfObject loadObject(IndirectReference ref , ParseConstants parser) throws IOException, JpdfException
	{
		// Look for the object in this order:
		//	1. the object table
		//  2. the page cache
		//	3. the cross reference entry
		PdfObject obj = objectTable.getObject(ref);
		if (obj != null)
		{
			PdfObject wrapped = ObjectWrapper.getInstance().wrap (obj,  parser);
			if (wrapped == obj)
			{
				return obj;
			}

			// The wrapper produced a new object, so store it instead.
			objectTable.addObject(wrapped);
			return wrapped;
		}
		obj = pageCache.get(ref);

		if (obj != null)
		{
			PdfObject wrapped = ObjectWrapper.getInstance().wrap ( obj , parser);
			if (wrapped == obj)
			{
				return obj;
			}

			// The wrapper produced a new object, so store it instead.
			pageCache.put(wrapped);
			return wrapped;
		}


		// Obtain the cross reference entry for the object.
		XrefEntry entry = getObjectTable().getEntry(ref);
		
		if (entry.isCompressed())
		{
			// The object is stored in an object stream.
			int streamNumber = entry.getStreamNumber();
			if (streamNumber != 0)
			{
				obj = PdfParser.getInstance().parseAt ( this, streamNumber, parser);
			} 
			else 
			{
				return null;
			}
		}
		else if (entry.isInUse())
		{
			obj = ((PdfIncrementalWriter) getPage(entry.getStreamNumber())).getObject(entry.getIndex());
		} 
		else if (entry.isFree())
		{
			return null;
		}
		else
		{ 
			throw new JpdfException(strings[27]+ entry.getOffset ());
		}

		//Wrap the contents based on the object returned.
		obj = ObjectWrapper.getInstance().wrap(obj,  parser);
		obj.setDictionary ( this );
		obj.setParent ( null );

		// Objects that are not in use are registered with the catalog information of linearized documents.
		if (!entry.isInUse())
		{
			if (isLinearized())
			{
				objectTable.getCatalogInfo().register (obj);
			}
		}

		if (obj.isBoolean ())
		{
			obj.setBoolean (false);
			objectTable.addObject(obj);
		}
		else
			pageCache.put ( obj );

		return obj;
	}

	/**
	 * Reports the error through the error handler.
	 *
	 * @param error	an error to report.
	*/
	/** Alias of {@link #reportWarning(PdfError)} (name used by the parser). */
	public void addError(PdfError error) { reportWarning(error); }

	public void reportWarning ( PdfError error )
	{
		PdfListener listener = errorHandler;
		if (listener != null)
		{
			listener.report ( error );
		}
	}

	/** 
	 * Obtains the objects whose resources are released when the document is closed.
	 *  
	 * @return the entries for this document.
	*/
	public ArrayList getEntries()
	{
		return entries;
	}

	/** Alias of {@link #getEntries()}: the loaded fonts are kept there (name used by font3.FontLoader). */
	public ArrayList getFonts()
	{
		return getEntries();
	}

	/** Reports a problem through the error handler (name used by part 001). */
	public void report ( com.bravavex.jpdf.events.ErrorEvent event )
	{
		if (event instanceof PdfError)
			reportWarning((PdfError) event);
		else
			reportWarning(new PdfError(event.getSource(), event.getMessage()));
	}

	/** 
	 * Gets the source for this document.
	 * 
	 * @return the source for this document
	*/
	public ByteSource getSource()
	{
		return source;
	}

	/** 
	 * Builds the content list for this document.
	 *  
	 * Returns the cached value when possible or a newly created list.
	 * 
	 * @param create		when true, the cached value is used only if it was built with this flag.
	 * 
	 * @return the content list for this document.
	 * 
	 * @exception IOException	if an error occurs accessing the file.
	 * @exception JpdfException	if an error occurs in reading this document.
	*/
	private ContentList buildContent ( boolean create ) throws IOException, JpdfException
	{
		if (softCache != null)	
		{
			// Return the cached value if we can.
			ContentList contents = (ContentList) softCache.get();
			if (contents != null)
			{
				if (!create)
				{
					return contents;
				}

				if (cacheValid)
				{
					return contents;
				}
			}
		}

		ContentList contents = objectTable.write ( create );

		// Reset the cache with the new items.
		softCache = new SoftReference ( contents );
		cacheValid = create;
		return contents;
	}

	/** 
	 * Gets the reference table for this document.
	 *  
	 * @return the reference table for this document.
	*/
	public XrefSource getObjectTable()
	{
		return objectTable;
	}

	/** 
	 * Obtains the version number of this PDF document.
	 * 
	 * @return the version number of this pdf document.
	*/
	public int getVersion()
	{
		return version;
	}
	/** 
	 * Obtains the header for this document.
	 * 
	 * @return the header for this document. 
	*/
	public PdfHeader getDocumentHeader()
	{
		return documentHeader;
	}

	/** 
	 * Obtains the fingerprint for this PDF document.
	 *  
	 * The fingerprint is created from the hash code of the trailer.
	 * 
	 * @return		the fingerprint for this document or null if it cannot be computed.
	*/
	public String getFingerprint()
	{
		if (fingerprint == null)
		{
			try
			{
				PdfObject trailer = objectTable.getTrailer ();

				// Flush the table when no trailer exists yet.
				if (trailer == null)
				{
					objectTable.flush ();
					trailer = objectTable.getTrailer ();
				}
				fingerprint = String.valueOf (trailer.toString ().hashCode ());
			}
			catch (Exception e)
			{
				Logger.logMessage ( strings[15] , strings[16] + e.toString());
				return null;
			}
		}
		return fingerprint;
	}

	/**
	 * Uses the resolver to load an object based on the id.
	*/
	ResourceItem lookupObject ( Class id , boolean create) throws JpdfException
	{
		return resolver.resolve (id , create);
	}

	/** 
	 * Obtains the root of the page tree node for the document.
	 *  
	 * @return the root node of the page tree of this document.
	*/
	public PageTree getPageTree() throws JpdfException
	{
		return getPageTreeNode ( false );
	}

	/** 
	 * Obtains the root of the page tree node for the document or creates one.
	 *  
	 * @return the root node of the page tree of this document.
	*/
	public PageTree getPageTreeNode(boolean create) throws JpdfException
	{
		return (PageTree) lookupObject (PageTree.class, create);
	}


	/** 
	 * Obtains the resources located at the document level.
	 *  
	 * @return the resources located at the document level or null if none are defined.
	*/
	public TypedResource getResources() throws com.bravavex.jpdf.PdfException
	{
		try
		{
			return (TypedResource) lookupObject (TypedResource.class , false);
		}
		catch (JpdfException e)
		{
			throw e instanceof com.bravavex.jpdf.PdfException ? (com.bravavex.jpdf.PdfException) e : new com.bravavex.jpdf.PdfException(e.getMessage());
		}
	}

	/** 
	 * Obtains the outlines of the document.
	 *  
	 * @return the outlines structure for this document or null if none exist.
	*/
	public PdfExporter getOutlines() throws JpdfException
	{
		return (PdfExporter) lookupObject (PdfExporter.class ,false);
	}

	/** 
	 * Obtains the names tree for the document.
	 *  
	 * @return the names tree of the document or null if none exist
	*/
	public DocumentIdentifier getNameTree() throws JpdfException
	{
		return (DocumentIdentifier) lookupObject (DocumentIdentifier.class , false);
	}

	/** 
	 * Obtains the document information for the document or null if it does not exist.
	 *  
	 * @return the document information for the document or null if it does not exist.
	*/
	public PdfDocumentMerger getInfo() throws JpdfException
	{
		return getInfoOrDefault ( false ); 
	}


	/** 
	 * Obtains the document information for the document using the flag.
	 *  
	 * @param create		true if the item should be created or false if null should be returned.
	 * 
	 * @return the document information for the document.
	*/
	public PdfDocumentMerger getInfoOrDefault( boolean create ) throws JpdfException
	{
		return (PdfDocumentMerger) lookupObject (PdfDocumentMerger.class , create );
	}

	/** 
	 * Obtains the resources for the document.
	 *  
	 * @return the resource list for this document.
	*/
	public ResourceList getResourceList() throws JpdfException
	{
		return (ResourceList) lookupObject (ResourceList.class , false);
	}

	/** 
	 * Obtains the encryption used for the document.
	 *  
	 * @return the encryption used in this document or null if none was used.
	*/
	public SignatureCertificates getEncryption() throws JpdfException
	{
		return (SignatureCertificates) lookupObject (SignatureCertificates.class , false );
	}

	/** 
	 * Obtains the structure for the document.
	 *  
	 * @return the structure for this document or null if none exists.
	*/
	public PageExporter getStructure() throws JpdfException
	{
		return (PageExporter) lookupObject (PageExporter.class , false );
	}

	/** 
	 * Obtains the signatures contained in this document.
	 * If no such signatures exist, null is returned.
	 *  
	 * @return the signatures of this document or null.
	 * 
	 * @see #getSignaturesOrDefault
	*/
	public SignatureList getSignatures() throws JpdfException
	{
		return (SignatureList) lookupObject (SignatureList.class , false );
	}

	/** 
	 * Obtains the signatures contained in this document.
	 * If no such signatures exist and the create flag is specified, a new signature list is created;
	 * otherwise, null is returned.
	 *  
	 * @param create		controls whether the signature list should be created
	 * 
	 * @return the signatures of this document or null.
	*/
	public SignatureList getSignaturesOrDefault( boolean create ) throws JpdfException
	{
		return (SignatureList) lookupObject (SignatureList.class , create );
	}

	/** 
	 * @return the named images of this document (see {@link com.bravavex.jpdf.services.SealService}).
	*/
	public com.bravavex.jpdf.services.SealService getSealService()
	{
		return new com.bravavex.jpdf.services.SealService(this);
	}

	/** 
	 * Obtains the viewer preferences for the document.
	 *  
	 * @return the viewer preferences for this document.
	*/
	public PageRenderer getViewerPreferences() throws JpdfException
	{
		return (PageRenderer) lookupObject (PageRenderer.class , false );

	}

	/** 
	 * Obtains the rendering and printing service for the document.
	 *  
	 * @return the renderer of this document (every document is a PdfDocument2).
	*/
	public com.bravavex.jpdf.document.DocumentRenderer getNamedDestinations()
	{
		return new com.bravavex.jpdf.document.DocumentRenderer((PdfDocument2) this);
	}

	/** Same as {@link #getNamedDestinations()} (name used by view.PageView2). */
	public com.bravavex.jpdf.document.DocumentRenderer getPrinter()
	{
		return getNamedDestinations();
	}

	/** The page tree service, which creates new pages (name used by view.PageView2). */
	public PageTree getPageFactory() throws JpdfException
	{
		return getPageTreeNode(true);
	}

	/** 
	 * {@inheritDoc}
	*/
	public int getNumberOfPages()
	{
		try
		{
			return getObjectTable().getCatalogDict().getPageRoot().getCount ();
		}
		catch ( Exception anEx)
		{
			return 0;
		}
	}

	/** 
	 * {@inheritDoc}
	 * 
	 * @see #getPrintable
	*/
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
	{
		try
		{
			return getPageTreeNode(true).getPage(pageIndex + 1).toPageFormat();
		}
		catch (IOException ioEx)
		{
			throw new IndexOutOfBoundsException(ioEx.toString());
		}
		catch ( JpdfException ioEx)
		{
			throw new IndexOutOfBoundsException(ioEx.toString());
		}
	}

	/** 
	 * Retrieves the object with the given object number.
	 *  
	 * @param page 		the object number.
	 * 
	 * @return the object or the null object if the table has no reference for the number.
	 * 
	 * @exception IOException		if an error occurs accessing the data for the object.
	 * @exception JpdfException		if an error occurs decoding the data for the object.
	*/
	public PdfObject getPage(int page) throws IOException, JpdfException
	{
		IndirectReference ref = objectTable.getObjectRef(page);
		if (ref == null)
			return PdfNull.NULL;
				
		return getObject(ref);
	}

	/** 
	 * Loads an object from the file based on the reference or returns the object stored
	 * in the cache.
	 * 
	 * @param ref	the object reference to the object.
	 *
	 * @return the object based on the reference or null if no object found.
	*/
	public PdfObject getObject(IndirectReference ref) throws IOException, JpdfException
	{
		return getObject(ref, ParseConstants.DEFAULT);
	}

	/** 
	 * Loads an object from the file based on the reference or returns the object stored
	 * in the cache.  A warning is reported when the object does not match the reference.
	 * 
	 * @param ref		the object reference.
	 * @param parser	the parser to use to parse this object.
	 * 
	 * @return the object based on the reference or null if no object found.
	*/
	public PdfObject getObject(IndirectReference ref, ParseConstants parser) throws IOException, JpdfException
	{
		PdfObject obj = loadObject(ref, parser);
		if (obj == null || obj.getFlags() == null || obj.getFlags().getGeneration() != ref.getGeneration())
		{
			// Warn that we were not able to find the object for this reference.
			reportWarning ( new PdfError ( strings[7] , strings[8] + ref + strings[6]) );
		}

		return obj;
	}

	/** 
	 * Obtains the crypt filter specification of this document.
	 *  
	 * @return the crypt filter specification for this document.
	 * 
	 * @exception IOException		if an error occurs accessing the data for this object
	 * @exception JpdfException		if an error occurs in creating the cypher information for this document.
	*/
	public CryptFilterSpec getMediaBox() throws IOException, JpdfException
	{
		XrefSource table = objectTable;
		if (table != null)
		{
			SecurityFilter info = table.getCatalogInfo ();
			if (info != null)
			{
				return info.getFilterSpec ();
			}
		}
		// No security filter: create a default specification for the header version.
		float version = getDocumentHeader ().getVersion ();			
		return CryptFactory.getInstance ().create( version);
	}

	/** 
	 * Retrieve the print settings for this document.
	 *  
	 * @return settings for this document.
	*/
	public PrintSettings getSettings()
	{
		return settings;
	}

	/** 
	 * {@inheritDoc}
	 * 
	 * @see #getPageFormat
	*/
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
	{
		try
		{
			// Load the document resources before the page is printed.
			getResourceList();
			PdfPage page = getPageTreeNode(true).getPage(pageIndex + 1);

			// Create a printable that is loaded for this page.
			return new PagePrintable(page);
		}
		catch (IOException ioEx)
		{
			throw new IndexOutOfBoundsException(ioEx.toString());
		}
		catch (JpdfException ioEx)
		{
			throw new IndexOutOfBoundsException(ioEx.toString());
		}
	}

	/** 
	 * Obtains the print options for this document.
	 *  
	 * @return the print options set by the user. 
	*/
	public Document getPrintOptions()
	{
		return printOptions;
	}

	/** 
	 * Obtains the object count of this document: the version number plus,
	 * when the document was modified, the length of the added content.
	 * 
	 * @return		the object count of this document.
	 * 
	 * @exception IOException	if an error occurs accessing the data for this document.
	 * @exception JpdfException	if an error occurs in reading this document.
	*/
	public int getObjectCount() throws IOException, JpdfException
	{
		int count = getVersion ();

		// Add in any objects that were added to the document.
		if (isDamaged ())
		{
			count += buildContent ( false ).totalLength();
		}
		return count;
	}

	/** 
	 * Initialize the document from the source given.
	 *  
	 * @param source		the source for this pdf data.
	 * @param settings		the print settings for this document.
	 * @param errorHandler	the method used to report all errors.
	 * 
	 * @exception JpdfException		if an error occurs in building the catalog for this document or authenticating the user.
	 * @exception IOException		if an error occurs accessing the data for this pdf document.
	*/
	private void initialize(ByteSource source, PrintSettings settings, PdfListener errorHandler) throws JpdfException, IOException
	{
		this.errorHandler = errorHandler;
		this.settings = settings;
		this.source = source;

		// Create the resolver for the document level objects.
		this.resolver = new ResourceTable(this);

		// A missing or empty source starts a new document.
		this.readOnly = source == null || source.getLength() == 0;

		ColorSpaceFactory.getInstance().register(this, PdfKeys.PRIMARY_COLOR_SPACE);
		ColorSpaceFactory.getInstance().register(this, PdfKeys.SECONDARY_COLOR_SPACE);

		if (this.readOnly)
			createNewDocument(settings);
		else
		{
			try
			{
				source.rewind();
			
				// Set the version of this document and read in the header.
				this.setVersion(source.getLength());
				this.documentHeader = new PdfHeader(source);
			}
			catch (IOException cause)
			{
				close();
				throw cause;
			}
			catch ( JpdfException cause)
			{
				close ();
				throw cause;
			}

			try
			{
				// Read the cross reference data, trying a stream first and a table next.
				if (objectTable == null)
				{
					try
					{
						objectTable = new StreamXrefTable(this, false);
						objectTable.reload();
					}
					catch (Exception e)
					{
						try
						{
							objectTable = new XrefTable(this, false);
							objectTable.reload();
						}
						catch (JpdfException cause)
						{
							// Rebuild the table unless the message marks an error that cannot be repaired.
							if (cause.getMessage().indexOf(strings[21]) >= 0)
								throw cause;
							reportWarning(new PdfError(strings[23], strings[24] + getSource().describe() + strings[22]));
							objectTable.rebuildXref();
						}
						catch (IOException readError)
						{
							reportWarning(new PdfError(strings[23], strings[24] + getSource().describe() + strings[22]));
							objectTable.rebuildXref();
						}

					}
				}
				else
				{
					objectTable.reload();
				}
			
				// Authenticate when the document has a security filter.
				SecurityFilter filter = objectTable.getCatalogInfo();
				if (filter != null)
				{
					CryptContext trailerInfo = objectTable.getTrailerInfo();
					ValueProvider provider = settings.valueProvider;

					try
					{
						filter.authenticate(provider, trailerInfo);
					}
					catch (PdfGeneralException e)
					{
						if (settings.isRecoverable())
						{
							authenticate(filter, trailerInfo, provider, e);
						}
						else
						{
							throw e;
						}
					}
				}
			}
			catch (IOException cause)
			{
				close();
				throw cause;
			}
			catch ( JpdfException cause)
			{
				close ();
				throw cause;
			}
		}

		// Create the document level resources.
		if (!initialized)
		{
			ResourceFactory factory = ResourceFactory.getInstance();

			metadata = factory.createResource(4, this);
			openAction = factory.createResource(7, this);
			fontCache = factory.createResource(1, this);
			viewerPrefs = factory.createResource(3, this);
			namesDict = factory.createResource(6, this);
			acroForm = (DocumentInfo) factory.createResource(2, this);  
			outlineRoot = (DocumentView) factory.createResource(5, this);
			structTree = factory.createResource(8, this);
		}

		// Prune the page tree root when the table is enabled.
		if (getObjectTable().isEnabled())
		{
			com.bravavex.jpdf.objects.PageTree root = getObjectTable().getCatalogDict().getFieldTree();
			if (root != null)
			{
				if (root.isHidden())
				{
					root.pruneAll();
				}
			}
		}
	}

	/** 
	 * Creates an empty document that uses either a cross reference stream or a
	 * cross reference table, depending on the settings.
	 * 
	 * @param settings	print settings to use when creating the empty document.
	 * 
	 * @exception JpdfException		if an error occurs in creating the blank PDF file or authenticating.
	 * @exception IOException		if an error occurs accessing the data for this object.
	*/
	private void createNewDocument(PrintSettings settings) throws JpdfException, IOException
	{
		documentHeader = new PdfHeader();

		if (settings.nextDigit () == 49)
		{
			// Cross reference stream, version 1.5.
			objectTable = new StreamXrefTable(this, true);
			XrefStream stream = new XrefStream();
			stream.setType(PdfKeys.XREF_TYPE);
			addObjectReference(stream);
			objectTable.loadXref( (CrossRefReader) stream);

			documentHeader.setVersion(1.5f);
		} 
		else if (settings.nextDigit () == 48)
		{
			// Cross reference table with the version from the settings.
			objectTable = new XrefTable(this, true);
			Trailer temporaryTrailer = new Trailer();
			temporaryTrailer.setDocument(this);
			objectTable.loadXref( (CrossRefReader) temporaryTrailer);
			float version = settings.nextFloat ();
			documentHeader.setVersion(version);
		} 
		else
		{
			throw new JpdfException(strings[0]);
		}

		setVersion(0);
		fingerprint = null;

		PageDictionary page = new PageDictionary();
		page.initResources();
		page.setMediaBox(new PdfString(strings[1]));
		addObjectReference(page);
		objectTable.setInfo(page);
		objectTable.flush ();

		// Add the page tree node to this document.
		PageNode node = new PageNode();
		addObjectReference(node);
		node.setCount(0);
		node.setKids(new PdfArray());

		PdfAcroForm catalog = new PdfCatalog();
		addObjectReference(catalog);
		catalog.initialize();
		catalog.setDocumentVersion(documentHeader.getVersion());
		catalog.setPageNode(node);
 
		objectTable.setStream(catalog);

		// Set up the encryption when a security provider is configured.
		ObjectProvider provider = settings.getSecurityProvider ();
		if (provider != null)
		{
			addSignatureField ( provider );
		}
	}

	/** 
	 * Adds the encryption dictionary and the security handler to a new document.
	 *  
	 * @param		provider the security provider of the settings.
	 * 
	 * @exception IOException 		if an error occurs accessing the data for this object.
	 * @exception JpdfException		if encryption is not supported or the document already has a security filter.
	*/
	private void addSignatureField(ObjectProvider provider) throws IOException, JpdfException
	{
		if (!getMediaBox().isEncryptionSupported ())
		{
			throw new JpdfException(strings[10]);
		}

		// Do not allow an existing security filter to be replaced.
		XrefSource table = objectTable;
		if (table.getCatalogInfo() == null)
		{
			CryptContext trailerInfo = new CryptContext();
			addObjectReference(trailerInfo);

			StandardEncryptionHandler handler;		
			if (settings.nextDigit () == 49 || settings.nextChar () == 66)
			{
				handler = new StandardCryptFilter( settings, trailerInfo);
			} 
			else
			{
				handler = new StandardEncryptionHandler( settings, trailerInfo);
			}

			objectTable.setCryptContext ( trailerInfo );
			objectTable.setSecurityHandler ( handler );
		} 
		else
		{
			throw new JpdfException(strings[9]);
		}
	}

	/** 
	 * Determines whether this document is in linearized format.
	 *  
	 * @return true if the object table has catalog information.
	 * 
	 * @see #loadObject(IndirectReference, ParseConstants)
	*/
	public boolean isLinearized()
	{
		return getObjectTable().hasCatalogInfo();
	}

	/** 
	 * Shows whether the document was created new rather than read from a source.
	 *  
	 * @return true if the document was created without source data.
	*/
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Checks that the permissions of this document allow changing it.
	 *
	 * @exception com.bravavex.jpdf.PdfException	if the document may not be modified.
	*/
	public void checkModifiable() throws com.bravavex.jpdf.PdfException
	{
		boolean allowed;
		try
		{
			allowed = getMediaBox().allowsPageChanges();
		}
		catch (IOException | JpdfException e)
		{
			throw new com.bravavex.jpdf.PdfException(e.getMessage());
		}
		if (!allowed)
			throw new com.bravavex.jpdf.PdfException("");
	}

	/** Same as {@link #checkModifiable()}. */
	public void checkEditable() throws com.bravavex.jpdf.PdfException
	{
		checkModifiable();
	}

	/** @return the access permissions of this document (all allowed when it is not encrypted) */
	public com.bravavex.jpdf.crypto.AccessPermissions getPermissions() throws JpdfException, IOException
	{
		return getMediaBox().getAccess();
	}

	/** 
	 * Determines whether objects of this document were added or modified.
	 *  
	 * @return true if the object table has a dirty entry, false if there is no table.
	*/
	public boolean isDamaged()
	{
		XrefSource table = objectTable;
		if (table == null)
		{
			return false;
		}
		return objectTable.hasDirtyEntry ();
	}

	/** 
	 * Clears out all of the data of the page cache.
	*/
	public void clearPageCache()
	{
		pageCache.reset();
	}

	/** 
	 * Adds the object to the object table so that it is indirectly referenced.
	 * 
	 * @param newObj		the new object that should be added to the document.
	 * 
	 * @return the reference of the object or null if the object is a trailer.
	 *  
	 * @exception JpdfException		if an error occurs in adding the object.
	 * 
	 * @see #releaseObject(PdfObject)
	*/
	public IndirectReference addObjectReference(PdfObject newObj) throws JpdfException, IOException
	{
		if (Trailer.isTrailer(newObj))
		{
			return null;
		}

		clearCache ();
		if (newObj.isNull ())
		{
			pageCache.remove(newObj.getFlags());
		}

		return objectTable.addObject ( newObj );
	}

	/** 
	 * Frees the object in the reference table and removes it from the page cache.
	 *  
	 * @param obj		the object to remove from the document.
	 * 
	 * @exception JpdfException		if the object cannot be released.
	*/
	public void releaseObject(PdfObject obj) throws JpdfException
	{
		if (obj.isNull())
		{
			clearCache();
		} 
		else
			throw new JpdfException(strings[28]);

		IndirectReference ref = obj.getFlags();
		objectTable.markFree(ref);
		pageCache.remove(ref);
	}


	/** 
	 * Clears the cached content list.
	*/
	private void clearCache()
	{
		if (softCache != null)
		{
			softCache.clear();
		}
		softCache = null;
		cacheValid = false;
	}

	/** 
	 * Drops the cached content list after a signature field of the document was changed.
	*/
	public void release()
	{
		clearCache();
	}

	/** 
	 * Drops the cached content list after an annotation of the document was changed.
	*/
	public void reattach()
	{
		clearCache();
	}


	/** 
	 * Saves the changes in this document to the current source and reloads the document.
	 *  
	 * @exception IOException		if an error occurs in accessing the data in this document.
	 * @exception JpdfException		if an error occurs in writing the data or if this document has no source.
	*/
	public void saveChanges() throws IOException, JpdfException
	{
		if (source == null)
		{
			throw new JpdfException(strings[11]);
		}

		// Nothing to save for an unchanged document read from a source.
		if (!isDamaged() && getVersion () != 0 ) 
			return;

		ContentList contents = buildContent ( true );

		// Append the new data to the source.
		source.appendChunks(contents.getItems());
		source.resetPosition();

		objectTable.setPageCache(pageCache);
		clearCache();

		setVersion(0);

		// Reload the document from the source.
		initialize(source, settings, errorHandler);
	}

	/** 
	 * Saves this document to the given file, which then becomes the source of this document.
	 *  
	 * @param fileOut	location to store this pdf document.
	 *  
	 * @exception IOException		if the file already has content or an error occurs in accessing the data.
	 * @exception JpdfException		if an error occurs in saving this document.
	*/
	public void saveAs ( File fileOut) throws IOException, com.bravavex.jpdf.PdfException
	{
		if (fileOut.exists () && fileOut.length() > 0)
			throw new IOException(strings[25] + fileOut + strings[26]);

		// Copy the existing source data to the file.
		if (!readOnly)
		{
			InputStream reader = source.toInputStream();
			FileOutputStream writer = new FileOutputStream ( fileOut );
			try
			{
				StreamUtils.copyStream ( reader , writer);
			}
			finally
			{
				InputStream in = reader;
				if (in != null)
				{
					reader.close();
				}
	
				in = reader;
				if (in != null)
				{
					writer.close ();
				}
			}
			source.resetPosition ();
		}

		// Use the output file as the source.
		source = new FileSource(fileOut, false);
		source.rewind();

		try
		{
			saveChanges ();
		}
		catch (JpdfException e)
		{
			throw e instanceof com.bravavex.jpdf.PdfException ? (com.bravavex.jpdf.PdfException) e : new com.bravavex.jpdf.PdfException(e.getMessage());
		}
	}

	/** 
	 * Copies this document into a new document written to the given file and
	 * reopens this document from that file.
	 *  
	 * @param fileOut	location to store this pdf document.
	 *  
	 * @exception NumberFormatException		if the version information cannot be read.
	 * @exception IOException		if an error occurs in creating or accessing the data for this document.
	 * @exception JpdfException		if an error occurs in copying this document.
	*/
	public void copyTo( File fileOut) throws NumberFormatException, IOException, JpdfException
	{
		PrintSettings settings = getSettings ();
		PdfDocument writer = new PdfDocument2(settings);
		writer.saveAs (fileOut);

		PdfDocumentMerger info = writer.getInfoOrDefault ( true);
		info.insertPages ( this , -1);
		writer.close ();

		// Reopen this document from the written file.
		PdfListener errorHandler = this.errorHandler;
		close ();
		this.initialize ( new FileSource (fileOut) , settings , errorHandler );
	}

	/** 
	 * Writes this document to the given file.  A document without source is
	 * saved into the file, which becomes its source.
	 *  
	 * @param fileOut	location to store this pdf document.
	 *  
	 * @exception IOException		if the file cannot be replaced or an error occurs in accessing the data.
	 * @exception JpdfException		if an error occurs in writing this document.
	*/
	public void writeFile ( File fileOut) throws IOException, JpdfException
	{
		if (source == null)
		{
			fileOut.delete ();
			if (!fileOut.exists ())
			{
				source = new FileSource(fileOut, false);
				source.rewind();

				saveChanges ();
			} 
			else
				throw new IOException(strings[18] + fileOut + strings[17]);
		} 
		else
		{
			FileOutputStream writer = new FileOutputStream ( fileOut );
			writeTo ( writer );
			writer.close ();
		}
	}

	/** 
	 * Writes the source data of this document followed by the added content.
	 *  
	 * @param writer	location to store this pdf document.
	 *  
	 * @exception IOException	if an error occurs in accessing the data for this document.
	 * @exception JpdfException if an error occurs in writing this document.
	*/
	public void writeTo ( OutputStream writer) throws IOException, JpdfException
	{
		// Write the source of the PDF to the stream.
		if (source != null)
		{
			InputStream reader = source.toInputStream();
			try
			{
				StreamUtils.copyStream ( reader , writer );
			}
			finally
			{
				InputStream in = reader;
				if (in != null)
				{
					reader.close ();
				}
			}
		}

		// Nothing more to write for an unchanged document read from a source.
		if (!isDamaged() && getVersion () != 0 ) 
			return;

		ContentList contents = buildContent ( true );

		// Write the added data.
		ArrayList items = contents.getItems();
		for (int i = 0; i < items.size(); i++)
		{
			ByteArrayBuilder data = (ByteArrayBuilder) items.get(i);
			writer.write(data.getData(), 0, data.getLength());
		}
	}

	/** 
	 * Sets the handler that receives notification of document issues.
	 * 
	 * @param handler the error handler.
	*/
	public void setErrorHandler( PdfListener handler)
	{
		errorHandler = handler;
	}

	/** 
	 * Sets the version number of this PDF document.
	 *  
	 * @param newVersion the version number of this pdf document.
	*/
	private void setVersion(int newVersion)
	{
		version = newVersion;
	}

	/** 
	 * Sets the print settings of this document.
	 *  
	 * @param settings specify the settings for this document.
	*/
	public void setSettings ( PrintSettings settings)
	{
		this.settings = settings;
	}

	/** 
	 * Sets the print options to use for this document.
	 *  
	 * @param newOpts		contains the print options for this document.
	*/
	public void setPrintOptions(Document newOpts)
	{
		printOptions = newOpts;
	}

	/** 
	 * Authenticates this document with a password entered by the user or with
	 * a certificate selected from the key store.
	 * 
	 * @param security		the security filter of this document.
	 * @param trailer		the crypt context of the document.
	 * @param provider		the value provider that failed to authenticate.
	 * @param originalError	the error thrown again if the user provides nothing.
	 * 
	 * @exception PdfGeneralException	if the key store cannot be used or no credentials were provided.
	 * @exception IOException	if an error occurs accessing the data for this document.
	 * @exception JpdfException	if an error occurs in authenticating the document.
	*/
	private void authenticate(SecurityFilter security, CryptContext trailer, ValueProvider provider, PdfGeneralException originalError) throws PdfGeneralException, JpdfException, IOException
	{	
		// Set when the user provided credentials.
		boolean authRequest = false;
		String password;

		if (security.getCode () == 33)
		{
			// Ask the user for a password.
			password = JOptionPane.showInputDialog (strings[3]);
			if (password != null)
			{
				provider = new TextValue(password);
				authRequest = true;
			}
		} 
		else
		{
			ViewerSettings viewerSettings = ViewerSettings.loadSettings ();

			// Let the user select a certificate from the key store.
			try
			{
				KeyStore identityStore = viewerSettings.loadKeyStore ();
				if (identityStore.size () == 0)
					throw new PdfGeneralException(strings[2]);

				AliasDialog dialog = new AliasSelectionDialog ( (Frame) null);
				dialog.setKeyStore ( identityStore );
				if (dialog.getResult () == 0)
				{
					String alias = dialog.getSelectedAlias();

					PrivateKey key = (PrivateKey)identityStore.getKey(alias, dialog.getPassword ());
					Certificate cert = identityStore.getCertificate(alias);

					provider = new CertificateIdentity(key, cert);
					authRequest = true;
				}
			}
			catch (KeyStoreException e)
			{
				throw new PdfGeneralException( e);
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new PdfGeneralException( e);
			}
			catch (CertificateException e)
			{
				throw new PdfGeneralException( e);
			}
			catch (UnrecoverableKeyException e)
			{
				throw new PdfGeneralException( e);
			}
		}

		if (authRequest)
		{
			// Keep the new provider in the settings and authenticate with it.
			settings.valueProvider = provider;
			security.authenticate ( provider  ,trailer);
		} 
		else
			throw originalError;
	}

	/**
	 * Returns the fingerprint of the document.
	 *
	 * @return the fingerprint for this document.
	 * 
	 * @see #getFingerprint
	*/
	public String toString()
	{
		return getFingerprint();
	}

}
