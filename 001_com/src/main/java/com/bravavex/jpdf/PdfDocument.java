/*
 * Public handle for a PDF, holding the PdfDocument2 that does the real work and registering itself
 * as its owner. String paths become Files, Files become FileByteReaders and byte arrays become
 * ArrayByteReaders. Each then ends in initialize with Preferences, which are defaulted when none
 * are given or built around the credentials. All other methods delegate to the held document or
 * its catalog, and module getters cast the document's module fields. close() clears the field, so
 * later calls through it throw NullPointerException.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation2.ActionFactory;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation2.LinkAnnotation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
	
	// collection of possible messages
	private static final String errorMessage0;
	
	/**
	 * Public so MergerModule can read it to unwrap wrappers, and set to null by close().
	 */
	public PdfDocument2 document = null;
	
	/**
	 * Package-private wrap of an existing PdfDocument2, used by MergerModule.splitPages. It
	 * re-points that document's owner to this wrapper.
	 */
	PdfDocument (final PdfDocument2 document) {
		this.document = document;
		this.document.setOwner(this);
		return;
	}
	
	/**
	 * Creates an empty document with the default PdfDocument2 constructor rather than reading
	 * input.
	 */
	public PdfDocument () throws IOException, PdfException {
		document = new PdfDocument2();
		document.setOwner(this);
		return;
	}
	
	public PdfDocument (final byte[] array) throws IOException, PdfException {
		this(new ArrayByteReader(array));
		return;
	}
	
	public PdfDocument (final byte[] array,
			final ICredentials credentials) throws IOException, PdfException {
		this(new ArrayByteReader(array),credentials);
		return;
	}
	
	/**
	 * Calls initialize directly instead of chaining, and then sets the owner as the chained
	 * constructors do.
	 */
	public PdfDocument (final byte[] array, final Preferences p) throws IOException, PdfException {
		initialize(new ArrayByteReader(array),p);
		document.setOwner(this);
		return;
	}
	
	public PdfDocument (final ByteReader reader) throws IOException, PdfException {
		this(reader,new Preferences());
		return;
	}
	
	/**
	 * FileByteReader checks that the path is an existing file, unless checks are skipped, so a
	 * missing file fails with an IOException before parsing.
	 */
	public PdfDocument (final File file) throws IOException, PdfException {
		this(new FileByteReader(file));
		return;
	}
	
	public PdfDocument (final File file,
			final ICredentials credentials) throws IOException, PdfException {
		this(new FileByteReader(file),credentials);
		return;
	}
	
	public PdfDocument (final File file, final Preferences p) throws IOException, PdfException {
		initialize(new FileByteReader(file),p);
		document.setOwner(this);
		return;
	}
	
	public PdfDocument (final Preferences p) throws IOException, PdfException {
		document = new PdfDocument2(p);
		document.setOwner(this);
		return;
	}
	
	public PdfDocument (
			final String file) throws IOException, PdfException {
		this(new File(file));
		return;
	}
	
	public PdfDocument (final String file,
			final ICredentials credentials) throws IOException, PdfException {
		this(new File(file),credentials);
		return;
	}
	
	public PdfDocument (final String file,
			final Preferences p) throws IOException, PdfException {
		this(new File(file),p);
		return;
	}
	
	public PdfDocument (final ByteReader reader,
			final Preferences p) throws IOException, PdfException {
		initialize(reader,p);
		document.setOwner(this);
		return;
	}
	
	/**
	 * Credentials are required: null raises PdfException(errorMessage0). Otherwise a fresh
	 * Preferences carries them as openCredentials and all other settings keep their defaults.
	 */
	public PdfDocument (final ByteReader reader,
			final ICredentials open) throws IOException, PdfException {
		if (! PdfException.skipChecks && open != null) {
			final Preferences p = new Preferences();
			p.openCredentials = open;
			initialize(reader,p);
			document.setOwner(this);
		} else throw new PdfException(errorMessage0);
		return;
	}
	
	private void initialize (final ByteReader reader, final Preferences p) throws IOException, PdfException {
		document = new PdfDocument2(reader,p);
		return;
	}
	
	/**
	 * Closes and drops the held document, and a second call does nothing while checks are enabled.
	 */
	public void close () throws IOException {
		if (PdfException.skipChecks || document != null) {
			document.close();
			document = null;
		}
		return;
	}
	
	public PdfDocumentDescription getDescription () {
		return document.description;
	}
	
	/**
	 * The catalog gives the before-close action as a LinkAnnotation, and its getHighlight() result
	 * is what ActionFactory converts. Without one this returns null.
	 */
	public AbstractAction getBeforeClosingDocumentActions () throws IOException, PdfException {
		final LinkAnnotation annotation =
			document.getCatalog().getBeforeCloseAction();
		if (annotation != null) {
			return (AbstractAction) ActionFactory.getInstance()
				.convert(annotation.getHighlight());
		} else return null;
	}
	
	/**
	 * Converts the catalog's open action only when it is an Annotation. A missing action or any
	 * other PdfObject kind gives null.
	 */
	public AbstractAction getOnBeforeDocumentOpenAction () throws IOException, PdfException {
		final PdfObject object =
			document.getCatalog().getOpenAction();
		if ((PdfException.skipChecks || object != null)
				&& object instanceof Annotation) {
			return (AbstractAction) ActionFactory.getInstance().convert(object);
		} else return null;
	}
	
	/**
	 * Reads the count from the description, not from the catalog.
	 */
	public int getPageCount () {
		return getDescription().getPageCount();
	}
	
	public PdfDocumentSecurity getSecurity () {
		return document.security;
	}
	
	public boolean isUpdated () {
		return document.isUpdated();
	}
	
	public void save () throws IOException, PdfException {
		document.save();
		return;
	}
	
	public void saveAs (final File file) throws IOException, PdfException {
		document.saveAs(file);
		return;
	}
	
	public void saveAsNew (final File file) throws IOException, PdfException {
		document.saveAsNew(file);
		return;
	}
	
	public void saveAs (final String file) throws IOException, PdfException {
		saveAs(new File(file));
		return;
	}
	
	public void saveAsNew (final String file) throws IOException, PdfException {
		saveAsNew(new File(file));
		return;
	}
	
	public void saveCopy (final File file) throws IOException, PdfException {
		document.saveCopy(file);
		return;
	}
	
	public void saveCopy (final OutputStream stream) throws IOException, PdfException {
		document.saveCopy(stream);
		return;
	}
	
	/**
	 * FileOutputStream creates or truncates the file, and the stream is closed after
	 * saveCopy(stream) returns.
	 */
	public void saveCopy (final String file) throws IOException, PdfException {
		final OutputStream stream = new FileOutputStream(file);
		saveCopy(stream); stream.close();
		return;
	}
	
	public Preferences getPreferences () {
		return document.getPreferences();
	}
	
	/**
	 * ActionFactory's result is cast to Annotation before it is stored, so a conversion of another
	 * type throws ClassCastException.
	 */
	public void addOpenAction (final AbstractAction action) throws IOException, PdfException {
		document.getCatalog().setOpenAction((Annotation)
			ActionFactory.getInstance().convert(action));
		return;
	}
	
	public void clearOpenAction () throws IOException, PdfException {
		document.getCatalog().clearOpenAction();
		return;
	}
	
	/**
	 * Each module getter casts the matching field of the held document to its public module type.
	 */
	public EncryptionModule getEncryptionModule () {
		return (EncryptionModule) document.encryptionModule;
	}
	
	public PrinterModule getPrinterModule () {
		return (PrinterModule) document.printerModule;
	}
	
	public MergerModule getMergerModule () {
		return (MergerModule) document.mergerModule;
	}
	
	public SignerModule getSignerModule () {
		return (SignerModule) document.signerModule;
	}
	
	public TemplateModule getTemplateModule () {
		return (TemplateModule) document.templateModule;
	}
	
	public CreatorModule getCreatorModule () {
		return (CreatorModule) document.creatorModule;
	}
	
	public void purgeCache () {
		document.purgeCache(); return;
	}
	
	static {
		// Builds errorMessage0 by XORing each char with a five-char key chosen by i % 5, then
		// interning.
		final char[] t2 = "".toCharArray();
		
		int t1 = t2.length;
		for (int i = 0; t1 > i; ++i) {
			t2[i] = (char) (t2[i] ^ (
				((i % 5) == 0) ? 'N' :
					(((i % 5) == 1) ? 'C' :
						(((i % 5) == 2) ? 'F' :
							(((i % 5) == 3) ? '\u0018' : 'y')))));
		}
		
		errorMessage0 = new String(t2).intern();
	}
	
}
