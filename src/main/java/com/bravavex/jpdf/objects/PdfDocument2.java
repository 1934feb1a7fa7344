package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.AbstractModule;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.FileSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfDocumentDescription;
import com.bravavex.jpdf.PdfDocumentSecurity;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.crypto.AccessPermissions;
import com.bravavex.jpdf.document.Catalog;
import com.bravavex.jpdf.document.DocumentExporter;
import com.bravavex.jpdf.document.DocumentRenderer;
import com.bravavex.jpdf.document.DocumentSection;
import com.bravavex.jpdf.document.FormFields;
import com.bravavex.jpdf.document.HandlerRegistry;
import com.bravavex.jpdf.document.ModuleFactory;
import com.bravavex.jpdf.document.PageAppender;
import com.bravavex.jpdf.document.PageExtractor;
import com.bravavex.jpdf.document.PageOperations;
import com.bravavex.jpdf.document.SecurityInfo;
import com.bravavex.jpdf.encryption.ICredentialsCreation;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.security.ObjectProvider;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.jpdf.xref.XrefSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The internal document under part 001's name: part 002's {@link PdfDocument} (object table, parser,
 * saving, printing) with the constructors and members part 001 calls, mapped onto it. The public
 * facades ({@code jpdf.PdfDocument}, {@code jpdf.Document}) hold one of these.
 */
public class PdfDocument2 extends PdfDocument
{
  // The 001 modules of the document, created with the document (AbstractModule.MOD_* codes).
  public PdfDocumentDescription description;

  /**
   * These module fields stay null until createModules fills them at the end of every constructor.
   */
  public PdfDocumentSecurity security;

  public AbstractModule creatorModule;

  public AbstractModule encryptionModule;

  public AbstractModule mergerModule;

  public AbstractModule signerModule;

  public AbstractModule templateModule;

  public AbstractModule printerModule;

  // The source as given by part 001 code, or null for a new document.
  private ByteReader reader;

  // The settings as given by part 001 code.
  private Preferences config;

  // The public facade holding this document.
  private com.bravavex.jpdf.PdfDocument owner;

  // The document level services of part 001 (sections), found through the registry, which runs
  // the licence check for them.
  private HandlerRegistry registry;

  // fonts of the Java2D drawing: one cache for preview graphics, one for the document's own
  private com.bravavex.jpdf.graphics.FontCache[] fontCaches = new com.bravavex.jpdf.graphics.FontCache[2];

  /** @return the font cache of Java2D drawing into this document (a separate one for preview graphics) */
  public synchronized com.bravavex.jpdf.graphics.FontCache getFontCache(boolean preview)
  {
    // Slot 0 holds the document's own cache and slot 1 the preview cache. Each is made on first
    // use, and the lock makes concurrent first calls share one instance.
    int i = preview ? 1 : 0;
    if (fontCaches[i] == null)
      fontCaches[i] = new com.bravavex.jpdf.graphics.FontCache(this);
    return fontCaches[i];
  }

  /** Same as {@link #getFontCache(boolean)} (the part-001 name). */
  public com.bravavex.jpdf.graphics.FontCache getFontResources(boolean preview)
  {
    return getFontCache(preview);
  }

  /** Creates a new empty document with the default settings. */
  public PdfDocument2() throws IOException, PdfException
  {
    // A null reader makes a new empty document.
    this((ByteReader) null, new Preferences());
  }

  /** Creates a new empty document with the given settings. */
  public PdfDocument2(Preferences config) throws IOException, PdfException
  {
    this((ByteReader) null, config);
  }

  /** Reads the document from the given source with the default settings. */
  public PdfDocument2(ByteReader reader) throws IOException, PdfException
  {
    this(reader, new Preferences());
  }

  /** Reads the given file with the default settings. */
  public PdfDocument2(File file) throws IOException, PdfException
  {
    this(new FileSource(file), new Preferences());
  }

  /**
   * Reads the document from the given source.
   *
   * @param reader the source, or null (or empty) for a new document
   * @param config the settings of the document
   */
  public PdfDocument2(ByteReader reader, Preferences config) throws IOException, PdfException
  {
    // toSettings runs inside the super call, before this object's fields exist, so it has to be
    // static.
    super(toSettings(config), true);
    this.reader = reader;
    this.config = config;
    try
    {
      open(toSource(reader), getSettings());
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
    // The modules are created after open, so each one is made for a document that has already been
    // read.
    createModules();
  }

  /** Reads the document from the given source with the given print settings (part 002 constructor). */
  public PdfDocument2(ByteSource source, PrintSettings settings) throws IOException, JpdfException
  {
    // This path keeps default Preferences; they do not reflect the given print settings.
    super(settings, true);
    this.config = new Preferences();
    // Only a source that is also a ByteReader is kept, so getReader returns null for a document
    // read from any other source.
    if (source instanceof ByteReader)
      this.reader = (ByteReader) source;
    open(source, settings);
    createModules();
  }

  /** Reads the given file with the given print settings (part 002 constructor). */
  public PdfDocument2(File file, PrintSettings settings) throws IOException, JpdfException
  {
    this(new FileSource(file), settings);
  }

  /** Creates a new empty document with the given print settings (part 002 constructor). */
  public PdfDocument2(PrintSettings settings) throws IOException, JpdfException
  {
    // A null source makes a new empty document.
    this((ByteSource) null, settings);
  }

  // The engine's settings made from part 001's: the members of the two classes stand in the same order.
  private static PrintSettings toSettings(Preferences config) throws PdfException
  {
    // The pairs go by position. A getter and its setter have unrelated names, so reordering either
    // class breaks the pairing silently.
    PrintSettings settings = new PrintSettings();
    try
    {
      settings.setAutoRotate(config.isCompressed());
      settings.setObjectProvider(toProvider(config.getDefaultCredentials()));
      settings.setScaleLimit(config.getDefaultEncryptionKeyLength());
      settings.setScaleMode(config.getDefaultEncryptionType());
      settings.setPageFormat(config.getDefaultPageFormat());
      settings.setDuplexMode(config.getDefaultPDFFormat());
      settings.setZoom(config.getDefaultPDFVersion());
      settings.setQuality(config.getDefaultSecurityType());
      settings.setFitMode(config.getDefaultSignatureType());
      settings.setJobName(config.getJceProvider());
      settings.setCollate(config.isUseObjectStreams());
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
    return settings;
  }

  // Part 001's credentials as the engine reads them: passwords as (permissions, user, owner), certificates
  // as (certificate, key, permissions to certificates), with part 002's permissions.
  private static ObjectProvider toProvider(ICredentialsCreation credentials)
  {
    // No credentials give no provider, so no encryption credentials reach the settings.
    if (credentials == null)
      return null;
    // The array is cloned, so the swap and the replacement below leave the caller's array as it
    // was. The elements themselves are shared.
    final Object[] values = ((Object[]) credentials.getCredentials()).clone();
    // Password credentials come in as (permissions, owner, user) and leave as (converted
    // permissions, user, owner). Example: {p, "own", "usr"} becomes {toPermissions(p), "usr",
    // "own"}.
    if (values[0] instanceof com.bravavex.jpdf.encryption.Permissions)
    {
      Object owner = values[1];
      values[0] = toPermissions(values[0]);
      values[1] = values[2];
      values[2] = owner;
    }
    else
    {
      // Certificate credentials: values[2] maps each permissions object to a list. Each key is
      // converted and each list copied, so the provider shares neither the map nor the lists with
      // the caller.
      HashMap map = new HashMap();
      for (Iterator i = ((Map) values[2]).entrySet().iterator(); i.hasNext();)
      {
        Map.Entry entry = (Map.Entry) i.next();
        map.put(toPermissions(entry.getKey()), new ArrayList((List) entry.getValue()));
      }
      values[2] = map;
    }
    // getValue returns the same array on every call.
    return new ObjectProvider()
    {
      public Object getValue()
      {
        return values;
      }
    };
  }

  private static Permissions toPermissions(Object permissions)
  {
    com.bravavex.jpdf.encryption.Permissions p = (com.bravavex.jpdf.encryption.Permissions) permissions;
    Permissions result = new Permissions();
    result.setAllowPrint(p.getCanPrint());
    // Degraded printing is allowed only when the print quality is QUALITY_LOW.
    result.setAllowDegrade(p.getPrintQuality() == com.bravavex.jpdf.encryption.Permissions.QUALITY_LOW);
    result.setAllowModify(p.getCanModify());
    result.setAllowCopy(p.getCanExtract());
    result.setAllowAnnotate(p.getCanModifyAnnotation());
    result.setAllowFill(p.getCanFillFormFields());
    result.setAllowAssemble(p.getCanAssemble());
    return result;
  }

  // The ByteSource for a ByteReader of part 001.
  private static ByteSource toSource(ByteReader reader)
  {
    // A null reader stays null, which makes a new document. A reader that already is a ByteSource
    // is used without a wrapper.
    if (reader == null || reader instanceof ByteSource)
      return (ByteSource) reader;
    return new ReaderSource(reader);
  }

  // A JpdfException of part 002 as the PdfException part 001 callers handle.
  private static PdfException toPdfException(Exception e)
  {
    // A PdfException comes back as it is; any other exception becomes the cause of a new one.
    Object error = e;
    if (error instanceof PdfException)
      return (PdfException) error;
    return new PdfException(e);
  }

  private void createModules()
  {
    // The registry comes first; every section lookup through findSection needs it.
    registry = new HandlerRegistry(this);
    ModuleFactory factory = ModuleFactory.getInstance();
    creatorModule = factory.createModule2(AbstractModule.MOD_CREATOR, this);
    // The factory must return a PdfDocumentDescription for MOD_DESCRIPTION and a
    // PdfDocumentSecurity for MOD_SECURITY, or the casts throw.
    description = (PdfDocumentDescription) factory.createModule2(AbstractModule.MOD_DESCRIPTION, this);
    encryptionModule = factory.createModule2(AbstractModule.MOD_ENCRYPTION, this);
    mergerModule = factory.createModule2(AbstractModule.MOD_MERGER, this);
    security = (PdfDocumentSecurity) factory.createModule2(AbstractModule.MOD_SECURITY, this);
    signerModule = factory.createModule2(AbstractModule.MOD_SIGNER, this);
    templateModule = factory.createModule2(AbstractModule.MOD_TEMPLATE, this);
    printerModule = factory.createModule2(AbstractModule.MOD_PRINTER, this);
  }

  /** Sets the public facade that holds this document. */
  public void setOwner(com.bravavex.jpdf.PdfDocument owner)
  {
    this.owner = owner;
  }

  /** @return the public facade that holds this document */
  public com.bravavex.jpdf.PdfDocument getOwner()
  {
    return owner;
  }

  /** @return the source of the document, null for a new document */
  public ByteReader getReader()
  {
    return reader;
  }

  /** @return the source of the document (see {@link #getReader()}) */
  public ByteReader getFile()
  {
    return reader;
  }

  /** @return the size in bytes of the source, 0 for a new document */
  public int getSize()
  {
    ByteSource source = getSource();
    // 0 for a new document, which has no source. The length is an int, so it stops at 2^31-1
    // bytes.
    return source == null ? 0 : source.getLength();
  }

  public Preferences getConfig()
  {
    return config;
  }

  public Preferences getPreferences()
  {
    return config;
  }

  /** Same as {@link #getConfig()} (its default page format is the format of new pages). */
  public Preferences getPageSettings()
  {
    return config;
  }

  /** Writes the document to the given file (part 001 name of {@link #writeFile(File)}). */
  public void write(File file) throws PdfException, IOException
  {
    try
    {
      writeFile(file);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** @return the output and encryption settings of the document ({@link #getSettings()}) */
  public PrintSettings getPrintSettings()
  {
    return getSettings();
  }

  /** Reports a problem found in the document to the error handler of the document. */
  public void report(ErrorEvent event)
  {
    // Any other event is rewrapped as a PdfError carrying its source and message.
    if (event instanceof PdfError)
      reportWarning((PdfError) event);
    else
      reportWarning(new PdfError(event.getSource(), event.getMessage()));
  }

  /** Same as {@link #report}. */
  public void reportError(ErrorEvent event)
  {
    report(event);
  }

  /** Same as {@link #report}. */
  public void fireEvent(ErrorEvent event)
  {
    report(event);
  }

  /** Same as {@link #report}. */
  public void postEvent(ErrorEvent event)
  {
    report(event);
  }

  /** @return the object of the reference, loaded from the source when needed */
  public PdfObject resolve(IndirectReference ref) throws PdfException, IOException
  {
    try
    {
      return getObject(ref);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Same as {@link #resolve(IndirectReference)}. */
  public PdfObject resolveReference(IndirectReference ref) throws PdfException, IOException
  {
    return resolve(ref);
  }

  /** @return the object of the reference, loaded from the source when needed */
  public PdfObject getObject(IndirectReference ref) throws IOException, PdfException
  {
    try
    {
      return super.getObject(ref);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** @return the object of the given object number (generation 0 for a number not in the table) */
  public PdfObject getObject(int objectNumber) throws IOException, PdfException
  {
    // A number absent from the table is asked for with generation 0.
    IndirectReference ref = getObjectTable().getObjectRef(objectNumber);
    return getObject(ref != null ? ref : PdfReference.of(objectNumber, 0));
  }

  /**
   * The object of the reference converted to the part 001 type the caller wants; a converted
   * object replaces the loaded one in the object table, as the engine does for its own types.
   */
  public PdfObject resolve(IndirectReference ref, com.bravavex.jpdf.convert.Constants type) throws PdfException, IOException
  {
    try
    {
      // A ParseConstants goes to the engine's typed loading; any other type is loaded plain and
      // converted here.
      if (type instanceof com.bravavex.jpdf.parse.ParseConstants)
        return super.getObject(ref, (com.bravavex.jpdf.parse.ParseConstants) type);
      PdfObject object = super.getObject(ref);
      PdfObject converted = com.bravavex.jpdf.convert.ObjectConverter.getInstance().convert(object, type);
      // A null conversion returns null and leaves the table untouched. An object the converter
      // returns unchanged is not added again.
      if (converted != null && converted != object)
        getObjectTable().addObject(converted);
      return converted;
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Same as {@link #resolve(IndirectReference, com.bravavex.jpdf.convert.Constants)}. */
  public PdfObject getObject(IndirectReference ref, com.bravavex.jpdf.convert.Constants type) throws IOException, PdfException
  {
    return resolve(ref, type);
  }

  /** Completes the document after its objects or pages were changed in bulk (a merge). */
  public void finish() throws PdfException, IOException
  {
    flush();
  }

  /** Adds the object to the document; see {@link #addObject}. */
  public PdfReference register(PdfObject object) throws PdfException, IOException
  {
    return addObject(object);
  }

  /** Drops the object from the document (a removed field or widget); same as {@link #releaseObject}. */
  public void markModified(PdfObject object) throws PdfException
  {
    try
    {
      releaseObject(object);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /**
   * Adds the object to the document so that it is indirectly referenced.
   *
   * @return the reference of the object, null for a trailer
   */
  public PdfReference addObject(PdfObject object) throws PdfException, IOException
  {
    IndirectReference ref;
    try
    {
      ref = addObjectReference(object);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
    // Null (a trailer) and a PdfReference pass through. Any other reference kind is rebuilt as a
    // PdfReference with the same number and generation.
    if (ref == null || ref instanceof PdfReference)
      return (PdfReference) ref;
    return PdfReference.of(ref.getNumber(), ref.getGeneration());
  }

  /** Completes the trailer of the document before it is written. */
  public void flush() throws PdfException, IOException
  {
    try
    {
      getObjectTable().flush();
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** @return the offset at which the changes of the document are appended */
  public int getRevisionCount()
  {
    return getVersion();
  }

  /** @return the identifier of the document, computed from its trailer */
  public String getId()
  {
    return getFingerprint();
  }

  /** @return true when objects were added or changed since the document was read or saved */
  public boolean isUpdated()
  {
    return isDamaged();
  }

  /** Writes the changes to the source of the document (incremental update). */
  public void save() throws IOException, PdfException
  {
    try
    {
      saveChanges();
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Saves the document to a new file, which becomes its source. */
  public void saveAsNew(File file) throws IOException, PdfException
  {
    try
    {
      saveAs(file);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Saves the (new) document to the file, which becomes its source (see {@link #saveAsNew}). */
  public void load(File file) throws IOException, PdfException
  {
    saveAsNew(file);
  }

  /** Writes a copy of the document with its changes to the file; the source stays the same. */
  public void saveCopy(File file) throws IOException, PdfException
  {
    try
    {
      writeFile(file);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Writes a copy of the document with its changes to the stream. */
  public void saveCopy(OutputStream stream) throws IOException, PdfException
  {
    try
    {
      writeTo(stream);
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Releases the objects read from the document; they are read again when needed. */
  public void purgeCache()
  {
    clearPageCache();
  }

  /** Closes the document. */
  public void dispose() throws IOException
  {
    close();
  }

  /**
   * @return the object table of the document, which also answers for the trailer of its last
   *         section (catalog, information dictionary, file identifier)
   */
  public XrefSource getTrailer()
  {
    return getObjectTable();
  }

  /** @return the object table of the document (part 001's document session) */
  public XrefSource getSession()
  {
    return getObjectTable();
  }

  /** Same as {@link #release()} (after a change to a signature field). */
  public void clearState()
  {
    release();
  }

  /** Same as {@link #reattach()} (after a change to an annotation). */
  public void restoreState()
  {
    reattach();
  }

  /** Makes the document ready for viewing: reads its catalog and page tree root. */
  public void initialize() throws PdfException, IOException
  {
    getCatalog().getPageRoot();
  }

  /** Makes the document ready for printing (same as {@link #initialize()}). */
  public void prepare() throws PdfException, IOException
  {
    initialize();
  }

  /** @return the rendering and printing service of the document (same as {@link #getPrinter()}) */
  public DocumentRenderer getPrintable()
  {
    return getPrinter();
  }

  /** @return this document, through which part 001 code reaches the catalog and adds objects */
  public PdfDocument2 getAccessor()
  {
    return this;
  }

  /** @return the document catalog (every catalog the engine makes is a PdfCatalog) */
  public PdfCatalog getCatalog() throws PdfException, IOException
  {
    try
    {
      return (PdfCatalog) getObjectTable().getCatalogDict();
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** @return the document catalog (see {@link #getCatalog()}) */
  public PdfAcroForm getRoot() throws PdfException, IOException
  {
    return getCatalog();
  }

  /** @return the document catalog, whose page mode and page layout the caller sets; a document always has one */
  public PdfPageRoot enableLayout(boolean create) throws PdfException, IOException
  {
    // create is ignored; the catalog is returned either way.
    return getCatalog();
  }

  // The section of the given type, through the registry (and its licence check).
  private DocumentSection findSection(Class type) throws PdfException
  {
    return registry.findHandler(type, false);
  }

  /** @return the registry giving the wrapper factory of a wrapper or object class (the typed section) */
  public com.bravavex.jpdf.document.FactoryRegistry getRegistry() throws PdfException
  {
    return (com.bravavex.jpdf.document.FactoryRegistry) findSection(com.bravavex.jpdf.document.FactoryRegistry.class);
  }

  /** Same as {@link #getRegistry()}. */
  public com.bravavex.jpdf.document.DocumentContext getContext() throws PdfException
  {
    // The section found for FactoryRegistry must also be a DocumentContext, an ObjectContext and a
    // WrapperFactory, or these casts throw ClassCastException.
    return (com.bravavex.jpdf.document.DocumentContext) getRegistry();
  }

  /** Same as {@link #getRegistry()}. */
  public com.bravavex.jpdf.document.ObjectContext getDocumentContext() throws PdfException
  {
    return (com.bravavex.jpdf.document.ObjectContext) getRegistry();
  }

  /** Same as {@link #getRegistry()}. */
  public com.bravavex.jpdf.document.WrapperFactory getWrapperFactory() throws PdfException
  {
    return (com.bravavex.jpdf.document.WrapperFactory) getRegistry();
  }

  /** @return the form fields, text and page editing service of the document */
  public FormFields getFormHandler() throws PdfException
  {
    return (FormFields) findSection(FormFields.class);
  }

  /** Same as {@link #getFormHandler()}. */
  public FormFields getFormFields() throws PdfException
  {
    return getFormHandler();
  }

  /** Same as {@link #getFormHandler()} (the service finds and creates the form as needed). */
  public FormFields getForm() throws PdfException
  {
    return getFormHandler();
  }

  /** Same as {@link #getFormHandler()}; the service creates the form when needed, whatever the flag. */
  public FormFields getForm(boolean create) throws PdfException
  {
    return getFormHandler();
  }

  /** Same as {@link #getForm(boolean)}. */
  public FormFields getFieldTree(boolean create) throws PdfException
  {
    return getFormHandler();
  }

  /** @return part 002's form field service of the document (field values by name or dictionary) */
  public com.bravavex.jpdf.pages.PageEditor getForms() throws JpdfException
  {
    // getSignatures must return a PageEditor, or the cast throws ClassCastException.
    return (com.bravavex.jpdf.pages.PageEditor) getSignatures();
  }

  /** Same as {@link #addObject(PdfObject)}. */
  public PdfReference add(PdfObject object) throws PdfException, IOException
  {
    return addObject(object);
  }

  /**
   * @return the page tree service of the document (pages by number, page creation and insertion,
   *         outlines, labels); part 002's {@link #getPageTree()} gives its own page tree service
   */
  public com.bravavex.jpdf.document.PageTree getPageTree(boolean create) throws PdfException
  {
    // create is ignored; the registry alone decides what comes back.
    return (com.bravavex.jpdf.document.PageTree) findSection(com.bravavex.jpdf.document.PageTree.class);
  }

  /** Same as {@link #getPageTree(boolean)} (the thumbnail panel's name). */
  public com.bravavex.jpdf.document.PageTree getPageList(boolean create) throws PdfException
  {
    return getPageTree(create);
  }

  /** Same as {@link #getPageTree(boolean)}. */
  public com.bravavex.jpdf.document.PageTree getPages(boolean create) throws PdfException
  {
    return getPageTree(create);
  }

  /** @return part 002's page tree service ({@link #getPageTree()}), to which the print job appends pages */
  public com.bravavex.jpdf.pages.PageTree getPages() throws PdfException
  {
    try
    {
      return getPageTree();
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** @return the signature fields and key store service of the document */
  public Catalog getSignatureHandler() throws PdfException
  {
    return (Catalog) findSection(Catalog.class);
  }

  /** @return the page export service of the document */
  public PageExtractor getSplitter() throws PdfException
  {
    return (PageExtractor) findSection(PageExtractor.class);
  }

  /** @return the appending service of the document (other documents, files, single pages) */
  public PageAppender getAppender() throws PdfException
  {
    return (PageAppender) findSection(PageAppender.class);
  }

  /** @return the rendering and printing service of the document */
  public DocumentRenderer getRenderer()
  {
    // Made on the first call and kept for later calls.
    if (renderer == null)
      renderer = new DocumentRenderer(this);
    return renderer;
  }

  private DocumentRenderer renderer;

  /** @return the settings of the document (same as {@link #getConfig()}) */
  public Preferences getOptions()
  {
    return config;
  }

  /** @return the service writing the document to a new file with other settings */
  public DocumentExporter getWriter() throws PdfException
  {
    return (DocumentExporter) findSection(DocumentExporter.class);
  }

  /** @return the security information of the document (encryption, permissions) */
  public SecurityInfo getSecurityHandler() throws PdfException
  {
    return (SecurityInfo) findSection(SecurityInfo.class);
  }

  /** @return the page ordering service of the document */
  public PageOperations getPageOps() throws PdfException
  {
    return (PageOperations) findSection(PageOperations.class);
  }

  /** Part 002 name of {@link #getMediaBox()}: the permission specification of the document. */
  public com.bravavex.jpdf.crypt.CryptFilterSpec getCryptFilter() throws IOException, JpdfException { return getMediaBox(); }

  /** Part 002 name of the object table, which holds the security handler and the encryption dictionary. */
  public XrefSource getSecurity() { return getObjectTable(); }

  /** Part 001 name of the object table, which holds the security handler and the encryption dictionary. */
  public XrefSource getSecurityManager() { return getObjectTable(); }

  /** @return the source the document is read from (part 002's signature reads its byte ranges from it) */
  public ByteSource getParser() { return getSource(); }

  /** @return the header of the document (PDF or FDF, and the version) */
  public PdfHeader getHeader() { return getDocumentHeader(); }

  /** @return the access permissions of the document (all allowed when it is not encrypted) */
  public AccessPermissions getPermissions() throws PdfException, IOException
  {
    try
    {
      return getMediaBox().getAccess();
    }
    catch (JpdfException e)
    {
      throw toPdfException(e);
    }
  }

  /** Same as {@link #getPermissions()}. */
  public AccessPermissions getAccess() throws PdfException, IOException
  {
    return getPermissions();
  }

  /** A part 001 {@link ByteReader} seen as the {@link ByteSource} part 002 reads. */
  private static final class ReaderSource implements ByteSource
  {
    private final ByteReader reader;

    ReaderSource(ByteReader reader)
    {
      this.reader = reader;
    }

    public void appendChunks(ArrayList byteArrays) throws IOException
    {
      reader.append(byteArrays);
    }

    public void resetPosition() throws IOException
    {
      // resetPosition only closes the reader, while rewind closes it and opens it again.
      reader.close();
    }

    public String describe()
    {
      return reader.getID();
    }

    public InputStream toInputStream() throws IOException
    {
      return reader.getInputStream();
    }

    public int getLength()
    {
      return reader.length();
    }

    public void rewind() throws IOException
    {
      reader.close();
      reader.open();
    }

    public int readByte() throws IOException
    {
      // Each byte comes back unsigned, from 0 to 255.
      return reader.readUnsignedByte();
    }

    public void readBytes(byte[] dst, int count) throws IOException
    {
      reader.readUnsignedBytes(dst, count);
    }

    public void seek(int pos) throws IOException
    {
      reader.seek(pos);
    }
  }
}
