/*
 * Wraps a PdfDocument and gives the public entry points for opening, inspecting, editing and
 * writing a PDF. Each constructor turns its input into a ByteSource or creates an empty
 * PdfDocument2. Byte arrays become a ChunkedByteSource, and files and paths become a FileSource.
 * The constructor then hands this wrapper to the document through setPrintOptions. Feature areas
 * such as forms, printing and security are returned as fields of the wrapped document, and the
 * save and write methods delegate to it. close releases the document and nulls the reference.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ImageResources;
import com.bravavex.jpdf.dictionary.ObjectFactory;
import com.bravavex.jpdf.security.ValueProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Document {
   /**
    * The wrapped document. Every accessor and save method dereferences it, so it must stay
    * non-null from construction until close.
    */
   public PdfDocument document;
   /**
    * Message for the JpdfException thrown when a null ValueProvider is passed. It is set by the
    * static initializer at the end of the class.
    */
   private static final String nullOptionsMessage;

   /**
    * Creates an empty document with default settings instead of parsing any input.
    */
   public Document() throws IOException, JpdfException {
      this.document = null;
      PdfDocument created = new PdfDocument2();
      this.document = created;
      this.document.setPrintOptions(this);
   }

   /**
    * Byte-array input is wrapped in a ChunkedByteSource and opened with default PrintSettings
    * through the ByteSource constructor.
    */
   public Document(byte[] data) throws IOException, JpdfException {
      this((ByteSource)(new ChunkedByteSource(data)));
   }

   public Document(byte[] data, ValueProvider provider) throws IOException, JpdfException {
      this((ByteSource)(new ChunkedByteSource(data)), (ValueProvider)provider);
   }

   public Document(byte[] data, PrintSettings settings) throws IOException, JpdfException {
      this.document = null;
      ChunkedByteSource source = new ChunkedByteSource(data);
      this.openSource(source, settings);
      this.document.setPrintOptions(this);
   }

   public Document(ByteSource source) throws IOException, JpdfException {
      this((ByteSource)source, (PrintSettings)(new PrintSettings()));
   }

   public Document(ByteSource source, ValueProvider provider) throws IOException, JpdfException {
      this.document = null;
      // The provider is checked before any source is opened, so a null provider fails without
      // reading the input. Otherwise it is placed on fresh default PrintSettings.
      if (provider == null) {
         throw new JpdfException(nullOptionsMessage);
      } else {
         PrintSettings settings = new PrintSettings();
         settings.valueProvider = provider;
         this.openSource(source, settings);
         this.document.setPrintOptions(this);
      }
   }

   public Document(ByteSource source, PrintSettings settings) throws IOException, JpdfException {
      this.document = null;
      this.openSource(source, settings);
      this.document.setPrintOptions(this);
   }

   public Document(File file) throws IOException, JpdfException {
      this((ByteSource)(new FileSource(file)));
   }

   public Document(File file, ValueProvider provider) throws IOException, JpdfException {
      this((ByteSource)(new FileSource(file)), (ValueProvider)provider);
   }

   public Document(File file, PrintSettings settings) throws IOException, JpdfException {
      this.document = null;
      FileSource source = new FileSource(file);
      this.openSource(source, settings);
      this.document.setPrintOptions(this);
   }

   /**
    * Package-private: adopts an already built PdfDocument instead of opening one, and still
    * registers this wrapper with it.
    */
   Document(PdfDocument pdfDocument) {
      this.document = null;
      this.document = pdfDocument;
      this.document.setPrintOptions(this);
   }

   public Document(PrintSettings settings) throws IOException, JpdfException {
      this.document = null;
      PdfDocument created = new PdfDocument2(settings);
      this.document = created;
      this.document.setPrintOptions(this);
   }

   public Document(String path) throws IOException, JpdfException {
      this((File)(new File(path)));
   }

   public Document(String path, ValueProvider provider) throws IOException, JpdfException {
      this((File)(new File(path)), (ValueProvider)provider);
   }

   public Document(String path, PrintSettings settings) throws IOException, JpdfException {
      this((File)(new File(path)), (PrintSettings)settings);
   }

   /**
    * Unwraps through ObjectFactory and installs the result as the page's open action. The cast
    * requires the unwrapped object to be an AbstractField. flush clears it again and
    * getFocusedAnnotation reads it back.
    */
   public void addAnnotation(PdfWrapper annotation) throws IOException, JpdfException {
      this.document.getObjectTable().getPage().setOpenAction((AbstractField)ObjectFactory.getInstance().unwrap(annotation));
   }

   public void flush() throws IOException, JpdfException {
      this.document.getObjectTable().getPage().clearOpenAction();
   }

   /**
    * When the flag is 0, a second close sees a null document and returns without touching
    * anything.
    */
   public void close() throws IOException {
      PdfDocument current = this.document;
      if (JpdfException.flag == 0) {
         if (current == null) {
            return;
         }

         current = this.document;
      }

      current.close();
      this.document = null;
   }

   /**
    * Reads the page's before-close action and wraps its highlight object. It returns null when no
    * such action is set.
    */
   public PdfWrapper getCurrentAnnotation() throws IOException, JpdfException {
      com.bravavex.jpdf.annotation2.LinkAnnotation current = this.document.getObjectTable().getPage().getBeforeCloseAction();
      return current != null ? (PdfWrapper)ObjectFactory.getInstance().wrap(current.getHighlight()) : null;
   }

   /**
    * These accessors return fields of the wrapped document, cast to the public type where needed.
    * Nothing is cached here, so each call reads the field afresh.
    */
   public Annotations getAnnotations() {
      return (Annotations)this.document.fontCache;
   }

   public DocumentInfo getPageTree() {
      return this.document.acroForm;
   }

   public PdfStreamWriter getOutlines() {
      return (PdfStreamWriter)this.document.viewerPrefs;
   }

   public PdfMerger getAttachments() {
      return (PdfMerger)this.document.metadata;
   }

   /**
    * Returns a wrapper only when the open action is an AbstractField, the type addAnnotation
    * installs. Any other action, or none, gives null, and instanceof on null is false anyway.
    */
   public PdfWrapper getFocusedAnnotation() throws IOException, JpdfException {
      PdfObject focused = this.document.getObjectTable().getPage().getOpenAction();
      PdfObject current = focused;
      if (JpdfException.flag == 0) {
         if (current == null) {
            return null;
         }

         current = focused;
      }

      return current instanceof AbstractField ? (PdfWrapper)ObjectFactory.getInstance().wrap(focused) : null;
   }

   /**
    * Counts pages through the object getPageTree returns, which is the document's acroForm field.
    */
   public int getPageCount() {
      DocumentInfo pageTree = this.getPageTree();
      return pageTree.getCount();
   }

   public PrintSettings getOptions() {
      return this.document.getSettings();
   }

   public Printing getPrinting() {
      return (Printing)this.document.structTree;
   }

   public DocumentView getSignatures() {
      return this.document.outlineRoot;
   }

   public Security2 getSecurity() {
      return (Security2)this.document.namesDict;
   }

   public Forms getForms() {
      return (Forms)this.document.openAction;
   }

   /**
    * Parses the source into a new PdfDocument2. Every caller calls setPrintOptions itself
    * afterwards.
    */
   private void openSource(ByteSource source, PrintSettings settings) throws IOException, JpdfException {
      PdfDocument opened = new PdfDocument2(source, settings);
      this.document = opened;
   }

   public boolean isModified() {
      return this.document.isDamaged();
   }

   public void refresh() {
      this.document.clearPageCache();
   }

   public void compact() throws IOException, JpdfException {
      this.document.saveChanges();
   }

   /**
    * save, saveTo and export call three different document methods: saveAs, copyTo and writeFile.
    * The String overloads only build a File and forward to them.
    */
   public void save(File file) throws IOException, JpdfException {
      this.document.saveAs(file);
   }

   public void save(String path) throws IOException, JpdfException {
      File file = new File(path);
      this.save(file);
   }

   public void saveTo(File file) throws IOException, JpdfException {
      this.document.copyTo(file);
   }

   public void saveTo(String path) throws IOException, JpdfException {
      File file = new File(path);
      this.saveTo(file);
   }

   public void export(File file) throws IOException, JpdfException {
      this.document.writeFile(file);
   }

   public void write(OutputStream stream) throws IOException, JpdfException {
      this.document.writeTo(stream);
   }

   /**
    * FileOutputStream truncates any existing file at the path, and the stream is closed after
    * write returns.
    */
   public void write(String path) throws IOException, JpdfException {
      OutputStream stream = new FileOutputStream(path);
      this.write(stream);
      stream.close();
   }

   static {
      // Builds nullOptionsMessage at class load by XORing each character with a key that cycles
      // every five positions: 27, 121, 84, 34, 10. For example, position 6 gives 6 % 5 = 1, so it
      // uses key 121.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char[] target = chars;
         int index = i;
         char current = chars[i];
         short key;
         switch(i % 5) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 121;
            break;
         case 2:
            key = 84;
            break;
         case 3:
            key = 34;
            break;
         default:
            key = 10;
         }

         target[index] = (char)(current ^ key);
      }

      nullOptionsMessage = (new String(chars)).intern();
   }
}
