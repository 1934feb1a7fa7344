/*
 * Keeps a PDF cross-reference table as a list of XrefEntry objects indexed by object number, and
 * uses it to read, extend and write a document. Reading starts with readStartXref, which finds the
 * offset of the last section, followed by createReader and then updateCatalog; rebuildXref instead
 * refills the entries by scanning tokens across the whole source. Trailer data is forwarded to the
 * CrossRefReader in reader, and the SecurityFilter in catalog encrypts copies of objects as they
 * are serialized. write turns the table into a ContentList of byte chunks. When signing, it writes
 * once with placeholder byte ranges, patches them in place, streams the covered bytes to each
 * signature and copies the results back. Most methods read XrefStream.flag and take the paths
 * described here when it is zero.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.BufferedInput;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ChunkedInputStream;
import com.bravavex.io.ContentList;
import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.objects.crypt.CryptFactory;
import com.bravavex.jpdf.objects.xref.XrefStream;
import com.bravavex.jpdf.crypt.SecurityFilter;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.digest.SigningException;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.parse.PageCache;
import com.bravavex.jpdf.parse.PeekReader;
import com.bravavex.jpdf.security.EncryptionManager;
import com.bravavex.jpdf.security.EncryptionSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CrossRefDocument
  extends Constants
    implements XrefSource
{

  /**
   * Entries indexed by object number, so entries.get(n) describes object n. In tables built by the
   * constructor or by rebuildXref, slot 0 is the free-list head XrefEntry(0, 65535, 0). reload
   * sets the list to null before a new reader is created, which is why clearEntries checks for
   * null.
   */
  protected ArrayList entries;

  /**
   * Message table filled once by the static block. Methods pick texts from it by fixed index when
   * logging, warning or throwing, and formatObject appends one slot after the object and
   * generation numbers.
   */
  private static final String[] strings;

  /**
   * Byte position where the trailer section starts in the last output. writeTrailer computes it as
   * the base offset plus everything already queued, and it is the number printed after the
   * startxref keyword.
   */
  protected int xrefOffset;

  /**
   * Source of trailer data such as catalog, info, encryption, XMP and version; most getters and
   * setters forward to it. reload replaces it through createReader, and rebuildXref replaces it
   * with a fresh Trailer.
   */
  protected CrossRefReader reader;

  /**
   * Fixed by the constructor. When true, the constructor seeds the entry list, and write starts
   * the output with the encoded document header rather than XrefKeywords.HEADER, without flushing
   * the reader.
   */
  protected boolean incremental;

  /**
   * Set by rebuildXref and cleared by reload.
   */
  protected boolean rebuilt;

  /**
   * Offset parsed from the source's startxref line, or 0 for tables that were created or rebuilt.
   * buildStream hands a nonzero value to the stream as its offset and then leaves entry 0 out of
   * the stream.
   */
  protected int startXref;

  /**
   * Starts true. When false, write skips the per-page permission update and the field-tree
   * pruning, and hasChanges returns false.
   */
  private boolean enabled;

  /**
   * Encryption filter derived from the trailer's CryptContext by updateCatalog. While it is
   * non-null, serializeObject encrypts a copy of each object it writes.
   */
  private SecurityFilter catalog;

  /**
   * Owning document. getDocument casts it to PdfDocument2, so it must be of that type whenever
   * getDocument is called.
   */
  private PdfDocument document;

  static
  {
    final String[] values = new String[29];
    values[28] = "".intern();
    values[27] = "".intern();
    values[26] = "".intern();
    values[25] = "".intern();
    values[24] = "".intern();
    values[23] = "".intern();
    values[22] = "".intern();
    values[21] = "".intern();
    values[20] = "".intern();
    values[19] = "".intern();
    values[18] = "".intern();
    values[17] = "".intern();
    values[16] = "".intern();
    values[15] = "".intern();
    values[14] = "".intern();
    values[13] = "".intern();
    values[12] = "".intern();
    values[11] = "".intern();
    values[10] = "".intern();
    values[9] = "".intern();
    values[8] = "".intern();
    values[7] = "".intern();
    values[6] = "".intern();
    values[5] = "".intern();
    values[4] = "".intern();
    values[3] = "".intern();
    values[2] = "".intern();
    values[1] = "".intern();
    values[0] = "".intern();
    strings = values;
  }

  /**
   * Applies one permission level to every page, computed from the global encryption settings. If
   * the change permission is denied, the pages are left alone. Otherwise, with encryption enabled
   * the level is 1 when printing is allowed and 0 when it is not; without encryption it is 3 or 2.
   * Example: encryption off and printing allowed gives 3 on each page.
   */
  private void updatePageLabels()
    throws IOException,
      JpdfException
  {
    final int guard = XrefStream.flag;

    if (enabled)
    {
      final EncryptionSettings encryption = EncryptionManager
        .getInstance().getSettings();

      // Read before refresh(), so this is the enabled state as it stood before the settings were
      // reloaded. The print and change flags below come from the refreshed settings.
      final boolean encrypted = encryption.isEnabled();

      encryption.refresh();

      final boolean printAllowed = encryption.isPrintAllowed();

      boolean state = encryption.isChangeAllowed();

      if (guard == 0)
      {
        if (!state)
          return;

        state = encrypted;
      }

      final int permissions;

      if (guard == 0 && state)
        permissions = printAllowed ? 1 : 0;
      else
      {
        if (guard == 0)
          state = printAllowed;

        if (guard == 0)
          permissions = state ? 3 : 2;
        else
          permissions = state ? 1 : 0;
      }

      PdfDocument doc = this.document;

      if (guard == 0)
      {
        // Nothing to update when the document has no pages.
        if (doc.getNumberOfPages() <= 0)
        {
          return;
        }
        doc = this.document;
      }

      // Walks the linked page chain from page 1 through getNext(), testing for null before each
      // setPermission. The chain must end with a null next page or the walk never stops.
      PdfPage p = doc.getPageTreeNode(true).getPage(1);
      boolean check = guard == 0;

      while (true)
      {
        if (check)
        {
          if (p == null)
          {
            return;
          }
          check = false;
          continue;
        }
        p.setPermission(permissions);

        p = p.getNext();
        check = true;
      }
    }
  }

  /**
   * Appends an object number to a cross-reference stream index kept as flat (first, count) pairs.
   * A number that directly follows the last run extends that run; any other number opens a new
   * run. Example: [0, 2] plus 2 gives [0, 3], then 7 gives [0, 3, 7, 1]. Runs only merge when
   * numbers arrive in ascending order; out-of-order numbers just produce more pairs.
   */
  private void appendXrefEntry(final PdfArray xref, final int number)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    final int size = xref.size();

    if (guard == 0)
    {
      if (size != 0)
      {
        // The last two elements form the open run, so the array is expected to have even length
        // and hold PdfNumber values.
        final int start = ((PdfNumber) xref.get(size - 2)).intValue();
        final int count = ((PdfNumber) xref.get(size - 1)).intValue();

        if (guard != 0)
          return;

        // extend the current run when the number follows it directly
        if (number == start + count)
        {
          xref.set(size - 1, new PdfNumber(count + 1));

          return;
        }
      }

      xref.add(new PdfNumber(number));
      xref.add(new PdfNumber(1));
    }
  }

  /**
   * Always throws; the table itself is never duplicated as a PDF object.
   */
  public final PdfObject copy()
  {
    throw new RuntimeException(strings[13]);
  }

  /**
   * Grows entries with empty XrefEntry(0, 0, 0) slots until its size equals count, so count - 1
   * becomes a valid index. A count at or below the current size adds nothing. Example: size 3 and
   * count 6 appends three entries.
   */
  protected final void padEntries(final int count)
  {
    final int guard = XrefStream.flag;
    int size = count - entries.size();
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (--size < 0)
          return;
        check = false;
        continue;
      }
      entries.add(new XrefEntry(0, 0, 0));

      check = true;
    }
  }

  /**
   * Builds the reader for a document whose last cross-reference section starts at startXref.
   * reload calls it right after readStartXref and before updateCatalog.
   */
  protected abstract CrossRefReader createReader(
        final PdfDocument document, final int startXref)
    throws IOException,
      JpdfException;

  /**
   * Scans the buffer backwards for the pattern; returns the index where the
   * match starts, or -1.
   */
  private int lastIndexOf(final byte[] buffer, final byte[] pattern)
  {
    final int guard = XrefStream.flag;
    // Matching runs from the last pattern byte towards the first while pos walks backwards through
    // the buffer. The position where patternPos reaches -1 is therefore the first byte of the
    // match.
    int patternPos = pattern.length - 1;
    int pos = buffer.length;
    boolean advance = guard == 0;

    while (true)
    {
      byte current = 0;
      int value = 0;
      boolean check;

      if (advance)
      {
        // Each step moves one byte to the left; running off the front of the buffer returns -1.
        --pos;
        value = pos;
        check = true;
      }
      else
      {
        current = buffer[pos];
        check = false;
      }

      while (true)
      {
        if (check)
        {
          if (value < 0)
          {
            current = -1;
            if (guard == 0)
              return current;
            check = false;
            continue;
          }
          advance = false;
          break;
        }

        int left = current;
        int right = pattern[patternPos];

        if (guard == 0)
        {
          if (left == right)
          {
            --patternPos;
            value = patternPos;

            if (guard == 0)
            {
              if (value == -1)
                return pos;
              advance = true;
              break;
            }
            check = true;
            continue;
          }
          // On a mismatch, patternPos resets to pattern.length - 1 and the scan continues left of
          // the mismatching byte, which is not compared again with the last pattern byte. Example:
          // buffer "xabc" with pattern "bc" matches 'c' at 3 and 'b' at 2, and returns 2.
          left = pattern.length;
          right = 1;
        }

        patternPos = left - right;
        advance = true;
        break;
      }
    }
  }

  /**
   * Serializes the whole document into a list of byte chunks. Page permissions, header, info date,
   * field pruning and the onWriteStarting hook all run before any object is written, because
   * writeEntries captures objects as they stand at that moment. Without signFile, or when no
   * signature is present, objects and trailer are written once; otherwise the signing path below
   * runs.
   */
  public final ContentList write(final boolean signFile)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    updatePageLabels();

    final ContentList os = new ContentList();
    CrossRefReader target = this;

    if (guard == 0)
    {
      // Incremental tables emit the document's own encoded header; other tables emit
      // XrefKeywords.HEADER and flush the reader first.
      if (((CrossRefDocument) target).incremental)
      {
        os.add(getDocument().getDocumentHeader().encode());

        if (guard != 0)
        {
          os.add(new ByteArrayBuilder().appendBytes(XrefKeywords.HEADER));
          target = reader;
          target.flush();
        }
      }
      else
      {
        os.add(new ByteArrayBuilder().appendBytes(XrefKeywords.HEADER));
        target = reader;
        target.flush();
      }
    }
    else
      target.flush();

    updateMetadataDate();
    updateFreeEntries();
    onWriteStarting();

    // Signatures are collected before anything is written, so both paths below see the same set.
    final PdfSignature[] signatures = getModifiedObjects();

    int base = signFile ? 1 : 0;

    plain:
    {
      if (guard == 0)
      {
        if (base != 0)
        {
          base = signatures.length;

          if (guard == 0)
          {
            if (base != 0)
              break plain;

            // The value from getVersion() serves as the base added to every offset recorded while
            // writing.
            base = getDocument().getVersion();
          }
        }
        else
          base = getDocument().getVersion();
      }

      final int offset = base;

      writeEntries(os, offset);
      writeTrailer(os, offset);

      if (guard == 0)
        return os;
    }

    // signed output: reserve the byte ranges, write, then sign the written bytes
    PdfDocument doc = getDocument();

    if (guard == 0)
    {
      // Signing reads the source bytes back in writeStreamData, so a document without a source
      // can't be signed.
      if (doc.getSource() == null)
      {
        throw new SigningException(strings[11]);
      }

      // Gives each signature a zero-filled byte range with as many elements as computeOffsets will
      // produce, so the first serialization already contains an array of that length.
      releaseObjects(signatures);
      doc = getDocument();
    }

    final int start = doc.getVersion();

    writeEntries(os, start);
    writeTrailer(os, start);

    // Offsets are only known after the first write. patchOffsets then reserializes each signature
    // into its existing chunk with the real ranges.
    final int[] offsets = computeOffsets(signatures, os, start);

    patchOffsets(os, signatures, new PdfArray(offsets));

    int i = 0;
    boolean check = guard == 0;

    // Calls finish() on each signature source, then streams the covered bytes into those sources,
    // then copies the resulting signature bytes into each signature's contents.
    while (true)
    {
      if (check)
      {
        if (i < signatures.length)
        {
          check = false;
          continue;
        }

        writeStreamData(os, signatures, offsets);

        if (guard == 0)
        {
          finishStreams(os, signatures);
          break;
        }
      }
      else
        signatures[i].getSignatureSource().finish();

      i++;
      check = true;
    }

    return os;
  }

  /**
   * Builds a cross-reference stream object holding entry 0 (only when startXref is 0), the
   * stream's own entry and every in-use entry. It then frames the result as "number generation",
   * the object body and endobj. The stream's own entry gets baseOffset as its offset and is marked
   * not dirty before the loop, since the stream is written at that position.
   */
  protected final ByteArrayBuilder buildStream(final XrefStream stream,
        final int baseOffset)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    final PdfArray xref = new PdfArray(8);
    final List written = new ArrayList(8);
    Object current = this;

    if (guard == 0)
    {
      // When a previous section exists, its offset is handed to the stream and entry 0 is left out
      // of this section.
      if (((CrossRefDocument) current).startXref != 0)
      {
        stream.setOffset((long) startXref);

        if (guard != 0)
        {
          Constants.parseCount++;

          appendXrefEntry(xref, 0);
          current = entries.get(0);
          written.add((XrefEntry) current);
        }
      }
      else
      {
        appendXrefEntry(xref, 0);
        current = entries.get(0);
        written.add((XrefEntry) current);
      }
    }
    else
      written.add((XrefEntry) current);

    final IndirectReference ref = stream.getReference();
    // Throws IndexOutOfBoundsException when the stream's object number has no slot in the table.
    final XrefEntry entry = (XrefEntry) entries.get(ref.getNumber());

    entry.setOffset(baseOffset);

    written.add(entry);
    appendXrefEntry(xref, ref.getNumber());

    entry.setDirty(false);

    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      Object item;

      if (check)
      {
        if (i < entries.size())
        {
          check = false;
          continue;
        }

        // written and xref are built side by side, so the index runs line up with the entries
        // array passed to writeEntries.
        stream.setAnnotations(xref);

        final XrefEntry[] xrefEntries = new XrefEntry[written.size()];
        written.toArray(xrefEntries);

        stream.writeEntries(xrefEntries);

        final ByteArrayBuilder body = new ByteArrayBuilder();

        stream.writeTo(body);

        // Capacity is the body length plus room for the object header line and the endobj line.
        final ByteArrayBuilder output = new ByteArrayBuilder(
          body.getLength() + 30);
        output.appendInt(ref.getNumber()).appendChar(' ')
        .appendInt(ref.getGeneration()).appendString(strings[19])
        .appendChar('\n');
        output.append(body).appendChar('\n')
        .appendBytes(XrefKeywords.ENDOBJ).appendChar('\n');

        item = output;

        if (guard == 0)
          return (ByteArrayBuilder) item;
      }
      else
        item = entries.get(i);

      final XrefEntry e = (XrefEntry) item;
      final boolean inUse = e.isInUse();

      if (guard == 0)
      {
        if (inUse)
        {
          written.add(e);
          appendXrefEntry(xref, i);
        }
      }
      else
        appendXrefEntry(xref, i);

      i++;
      check = true;
    }
  }

  /**
   * Frames an object as its number, a space, its generation, strings[19] and a newline, then the
   * object's own bytes, then a newline, XrefKeywords.ENDOBJ and a newline. The object must carry a
   * reference, or getNumber throws NullPointerException.
   */
  private ByteArrayBuilder formatObject(final PdfObject root)
    throws JpdfException,
      IOException
  {
    final ByteArrayBuilder buffer = new ByteArrayBuilder(256);
    final IndirectReference ref = root.getReference();

    buffer.appendInt(ref.getNumber()).appendChar(' ')
    .appendInt(ref.getGeneration()).appendString(strings[19])
    .appendChar('\n');
    root.writeTo(buffer);
    buffer.appendChar('\n').appendBytes(XrefKeywords.ENDOBJ).appendChar('\n');
    return buffer;
  }

  /**
   * Produces the bytes written for an object: framed by formatObject, and encrypted first when
   * catalog is set.
   */
  private ByteArrayBuilder serializeObject(final PdfObject obj)
    throws JpdfException,
      IOException
  {
    PdfObject target = obj;
    CrossRefDocument self = this;

    if (XrefStream.flag == 0)
    {
      if (self.hasCatalogInfo())
      {
        // the filter encrypts in place: encrypt a copy, the document keeps the plain object
        target = target.copy();
        getCatalogInfo().encrypt(target);
      }
      self = this;
    }

    return self.formatObject(target);
  }

  public PdfAcroForm getCatalogDict()
    throws IOException,
      JpdfException
  {
    // Forwards to the reader; this and the other delegating methods throw NullPointerException
    // when no reader has been set.
    return reader.getCatalogDict();
  }

  public CryptContext getTrailerInfo()
    throws JpdfException,
      IOException
  {
    return reader.getTrailerInfo();
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public PdfArray getTrailer()
    throws JpdfException,
      IOException
  {
    return reader.getTrailer();
  }

  public PageDictionary getMetadata()
    throws IOException,
      JpdfException
  {
    return reader.getMetadata();
  }

  public PdfString getNames()
    throws JpdfException,
      IOException
  {
    return reader.getNames();
  }

  public final com.bravavex.jpdf.objects.PdfDocument2 getDocument()
  {
    // The cast fails with ClassCastException when the stored document is not a PdfDocument2.
    return (com.bravavex.jpdf.objects.PdfDocument2) document;
  }

  /**
   * Collects distinct PdfSignature objects from the in-use entries of type 1, in entry order. An
   * object accepted by SignatureField.isHidden contributes its signature value, but only when
   * hasContents() is true. Otherwise, an object that is itself a signature is added. contains()
   * keeps a signature shared by several fields from appearing twice.
   */
  public PdfSignature[] getModifiedObjects()
    throws IOException,
      JpdfException
  {
    final int guard = XrefStream.flag;
    final ArrayList modifications = new ArrayList(4);

    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      Object item;

      if (check)
      {
        if (i < entries.size())
        {
          check = false;
          continue;
        }

        final PdfSignature[] keys = new PdfSignature[modifications.size()];

        modifications.toArray(keys);
        item = keys;

        if (guard == 0)
          return (PdfSignature[]) item;
      }
      else
        item = entries.get(i);

      final XrefEntry e = (XrefEntry) item;
      int value = e.isInUse() ? 1 : 0;

      skip:
      {
        XrefEntry entry;

        typeCheck:
        {
          if (guard == 0)
          {
            if (value == 0)
              break skip;

            entry = e;

            if (guard != 0)
              break typeCheck;

            value = entry.getType();
          }

          // Entries of any type other than 1 are skipped.
          if (value != 1)
            break skip;

          entry = e;
        }

        final PdfObject obj = entry.getObject();
        boolean matches = SignatureField.isHidden(obj);
        PdfObject candidate;

        direct:
        {
          if (guard == 0)
          {
            if (matches)
            {
              final SignatureField field = (SignatureField) obj;
              PdfObject value$field = field;

              if (guard == 0)
              {
                if (!((SignatureField) value$field).hasContents())
                  break skip;

                value$field = field.getSignatureValue();
              }

              final PdfSignature sig = (PdfSignature) value$field;
              final boolean inList = modifications.contains(sig);

              if (guard == 0)
              {
                if (inList)
                  break skip;

                modifications.add(sig);
              }

              if (guard == 0)
                break skip;
            }

            candidate = obj;

            if (guard != 0)
              break direct;

            matches = PdfSignature.isSignature(candidate);
          }

          if (!matches)
            break skip;

          candidate = obj;
        }

        final PdfSignature sig = (PdfSignature) candidate;
        final boolean inList = modifications.contains(sig);

        if (guard == 0 && !inList)
          modifications.add(sig);
      }

      i++;
      check = true;
    }
  }

  public int getEntryCount()
  {
    return entries.size();
  }

  /**
   * Resolves a reference through its entry. A free entry reports a warning and yields a PdfNull,
   * an entry that is neither free nor in use yields null, and an in-use entry returns its stored
   * object. Numbers past the table throw from getEntry.
   */
  public PdfObject getObject(final IndirectReference objectId)
    throws JpdfException
  {
    final int guard = XrefStream.flag;
    final XrefEntry e = getEntry(objectId);
    boolean state = e.isFree();

    if (guard == 0)
    {
      if (state)
      {
        getDocument()
          .reportWarning(new PdfError(strings[20], strings[21]));
        return new PdfNull();
      }

      state = e.isInUse();
    }

    if (guard == 0)
    {
      if (!state)
        return null;

      if (guard != 0)
        return e.getObject();

      state = e.isFree();
    }

    if (state)
      return null;

    return e.getObject();
  }

  public PdfString getXmpData() throws JpdfException, IOException
  {
    return reader.getXmpData();
  }

  public final PdfObject getNullObject()
  {
    return null;
  }

  /**
   * Maps an object number to its reference, or logs and returns null for 0, for negative numbers
   * and for numbers past the table. Entries of type 2 use generation 0; others use their stored
   * generation. Example: entry 5 of type 1 with generation 3 gives the reference 5 3.
   */
  public IndirectReference getObjectRef(final int objectId)
  {
    final int guard = XrefStream.flag;
    int id = objectId;

    invalid:
    {
      if (guard == 0)
      {
        if (id <= 0)
          break invalid;

        id = objectId;
      }

      if (id < entries.size())
      {
        final XrefEntry e = (XrefEntry) entries.get(objectId);
        int number = e.getType();
        int generation = 2;

        if (guard == 0)
        {
          // entries of type 2 are always referenced with generation 0
          if (number == generation)
            return IndirectReference.getInstance(objectId, 0);

          number = objectId;
          generation = e.getGeneration();
        }

        return IndirectReference.getInstance(number, generation);
      }
    }

    Logger.logMessage(strings[3], strings[10] + objectId + strings[9]);
    return null;
  }

  public int getPageOffset() throws JpdfException, IOException
  {
    return reader.getPageOffset();
  }

  public CrossRefReader getXrefReader() throws JpdfException, IOException
  {
    return reader.getXrefReader();
  }

  public SecurityFilter getCatalogInfo()
  {
    return catalog;
  }

  public int getPdfVersion() throws JpdfException, IOException
  {
    return reader.getPdfVersion();
  }

  /**
   * Finds the startxref value by reading 40-byte windows from the end of the source backwards. The
   * text between the keyword and XrefKeywords.EOF is decoded as ASCII, trimmed and parsed. A
   * window starting at or before byte 0 ends the search with JpdfException, so sources of 40 bytes
   * or less always fail. Non-numeric text throws NumberFormatException.
   */
  protected final int readStartXref(final PdfDocument document)
    throws IOException,
      JpdfException
  {
    final int guard = XrefStream.flag;
    final ByteSource source = document.getSource();
    final byte[] buffer = new byte[40];

    int pos = source.getLength() - buffer.length;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (pos <= 0)
        {
          throw new JpdfException(strings[25]);
        }
        check = false;
        continue;
      }

      source.seek(pos);
      source.readBytes(buffer, buffer.length);

      final int found = lastIndexOf(buffer, XrefKeywords.STARTXREF);
      int left = found;
      int right = -1;

      if (guard == 0)
      {
        if (left != right)
        {
          source.seek(pos + found + XrefKeywords.STARTXREF.length);

          final ByteArrayBuilder data = StreamUtils.readUntilMarker(source,
            XrefKeywords.EOF);

          // Cutting the marker off leaves only the text between the keyword and the marker.
          data.setLength(data.getLength() - XrefKeywords.EOF.length);

          return Integer.parseInt(AsciiCodec.decode(data.toArray()).trim());
        }

        // step back, overlapping by the marker length
        left = pos - buffer.length;
        right = XrefKeywords.STARTXREF.length;
      }

      // Example: a 1000-byte source and a keyword of k bytes read windows starting at 960, then at
      // 920 + k. A keyword split across a window border therefore lies fully inside the next
      // window.
      pos = left + right;
      check = true;
    }
  }

  public CrossRefReader getReader()
  {
    return reader;
  }

  public final int getFirstObjectNumber()
  {
    return 0;
  }

  /**
   * Returns the entry for the reference's object number. Numbers at or past the end throw
   * JpdfException with the number appended; negative numbers fail in ArrayList.get.
   */
  public XrefEntry getEntry(final IndirectReference objectId)
    throws JpdfException
  {
    final int id = objectId.getNumber();

    if (id < entries.size())
      return (XrefEntry) entries.get(id);

    throw new JpdfException(strings[26] + id);
  }

  public final int hashCode()
  {
    // Always throws, so instances can't be used as keys of hash-based collections.
    throw new RuntimeException(strings[24]);
  }

  /**
   * True when getModifiedObjects finds at least one signature; updateMetadataDate relies on this
   * before reading element 0.
   */
  public boolean hasObjects()
    throws IOException,
      JpdfException
  {
    final int guard = XrefStream.flag;
    final PdfSignature[] objects = getModifiedObjects();

    if (guard == 0)
    {
      if (objects == null)
        return false;
    }

    final int length = objects.length;

    if (guard != 0)
      return (length & 1) != 0;

    return length >= 1;
  }

  /**
   * Appends a new dirty type-1 entry whose object number is the old table size with generation 0,
   * and gives that reference to the object through setFlags. Example: with 12 entries, the object
   * becomes 12 0.
   */
  protected IndirectReference registerObject(final PdfObject root)
  {
    final XrefEntry entry = new XrefEntry();

    entry.setType(1);
    entry.setDirty(true);

    final IndirectReference newReference = IndirectReference.getInstance(
      entries.size(), 0);

    entries.add(entry);
    root.setFlags(newReference);
    entry.setObject(root);

    return newReference;
  }

  /**
   * True only when this table is enabled and the global EncryptionManager reports encryption on.
   */
  public boolean hasChanges() throws JpdfException
  {
    final int guard = XrefStream.flag;
    boolean state = this.enabled;

    if (guard == 0)
    {
      if (!state)
        return false;

      state = EncryptionManager.getInstance().isEncryptionEnabled();
    }

    return state;
  }

  public boolean hasCatalogInfo()
  {
    return catalog != null;
  }

  public final boolean hasReference()
  {
    return true;
  }

  /**
   * Throws for numbers past the table; negative numbers fail in ArrayList.get.
   */
  public boolean isFreeEntry(final int objectId)
    throws JpdfException
  {
    if (objectId < entries.size())
      return ((XrefEntry) entries.get(objectId)).isFree();

    throw new JpdfException(strings[23] + objectId);
  }

  /**
   * The offsets hold (start, length) pairs.
   */
  private boolean isInsideRange(final int pos, final int[] offsets)
  {
    final int guard = XrefStream.flag;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      int start;

      if (check)
      {
        if (i < offsets.length)
        {
          check = false;
          continue;
        }

        start = 0;

        if (guard == 0)
          return start != 0;
      }
      else
        start = offsets[i];

      int left = start;
      int right = pos;

      if (guard == 0)
      {
        // A pair matches when start <= pos < start + length; otherwise i steps by 2 to the next
        // pair. Example: [0, 100, 150, 50] gives true for 160 and false for 120. The array must
        // have even length, or offsets[i + 1] runs past its end.
        if (left <= right)
        {
          left = pos;
          right = start + offsets[i + 1];

          if (guard == 0)
          {
            if (left < right)
              return true;

            left = i;
            right = 2;
          }
        }
        else
        {
          left = i;
          right = 2;
        }
      }

      i = left + right;
      check = true;
    }
  }

  /**
   * Scans from the last entry down and returns true at the first entry reporting isInUse(); the
   * dirty flag is never read. An empty table gives false.
   */
  public boolean hasDirtyEntry()
  {
    final int guard = XrefStream.flag;
    int i = entries.size();
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (--i < 0)
          return false;

        check = false;
        continue;
      }

      boolean inUse = ((XrefEntry) entries.get(i)).isInUse();

      while (inUse)
      {
        inUse = true;

        if (guard == 0)
          return inUse;
      }

      check = true;
    }
  }

  /**
   * Resets the table from the source, and the order of steps matters. readStartXref needs the
   * document's source, createReader needs that offset, and updateCatalog reads the trailer from
   * the new reader, so the encryption filter matches the freshly read trailer.
   */
  public final void reload()
    throws JpdfException,
      IOException
  {
    incremental = false;
    rebuilt = false;

    entries = null;
    startXref = readStartXref(getDocument());

    reader = createReader(getDocument(), startXref);

    updateCatalog();
  }

  /**
   * From the last entry down, every in-use entry drops its object and is marked not dirty. An
   * entry that is not free and has type 1 first hands its object to the cache. Entries that are
   * not in use keep their state.
   */
  public final void collectFreed(final PageCache cache)
  {
    final int guard = XrefStream.flag;
    int i = getEntryCount();
    boolean check = guard == 0;

    outer:
    while (true)
    {
      if (check)
      {
        if (--i < 0)
          return;
        check = false;
        continue;
      }

      final XrefEntry e = (XrefEntry) entries.get(i);
      boolean state = e.isInUse();

      while (state)
      {
        XrefEntry target = e;

        if (guard == 0)
        {
          state = target.isFree();

          if (guard != 0)
            continue;

          if (!state)
          {
            target = e;

            if (guard == 0)
            {
              if (target.getType() == 1)
                cache.put(e.getObject());

              e.setObject(null);
              target = e;
            }
          }
          else
          {
            e.setObject(null);
            target = e;
          }
        }

        target.setDirty(false);
        check = true;
        continue outer;
      }

      check = true;
    }
  }

  /**
   * Copies the entries decoded from a cross-reference stream into the table. The index holds
   * (first, count) pairs consumed in order, so the running counter ii walks loaded exactly once.
   * Example: index [0, 3, 10, 2] puts loaded[0..2] at 0..2 and loaded[3..4] at 10 and 11. Numbers
   * at or past the table size are logged and appended, which lands them at the right slot only
   * when they equal the current size.
   */
  protected final void loadXref(final XrefStream stream)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    final XrefEntry[] loaded = stream.readEntries();
    final PdfArray offsets = stream.getMediaBox();

    int ii = 0;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (i >= offsets.size())
          return;
        check = false;
        continue;
      }

      int objectId = ((PdfNumber) offsets.get(i)).intValue();
      int count = ((PdfNumber) offsets.get(i + 1)).intValue();
      boolean inner = guard == 0;

      while (true)
      {
        if (inner)
        {
          if (--count < 0)
          {
            i += 2;
            check = true;
            break;
          }
          inner = false;
          continue;
        }

        if (guard == 0)
        {
          if (objectId < entries.size())
          {
            entries.set(objectId, loaded[ii]);

            if (guard != 0)
            {
              Logger.logMessage(strings[3], strings[4]);
              entries.add(loaded[ii]);
            }
          }
          else
          {
            Logger.logMessage(strings[3], strings[4]);
            entries.add(loaded[ii]);
          }
        }

        ++ii;
        ++objectId;
        inner = true;
      }
    }
  }

  public final void clearEntries()
  {
    ArrayList list = entries;

    if (XrefStream.flag == 0)
    {
      if (list == null)
        return;
      list = entries;
    }

    list.clear();
  }

  /**
   * Adds an object to this document. Objects bound to another document and bare indirect
   * references are rejected; the object is then attached here with no parent. Without a reference
   * it gets a new slot from registerObject. With a reference, its existing slot is refilled by
   * initEntry and null is returned, so callers keep using the object's own reference. Reference
   * numbers past the table throw.
   */
  public IndirectReference addObject(final PdfObject newObject)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;

    if (guard == 0)
    {
      if (newObject.getDocument() != null)
      {
        if (guard == 0)
        {
          if (newObject.getDocument() != getDocument())
            throw new JpdfException(strings[17]);
        }
      }
    }

    int state = IndirectReference.isIndirectReference(newObject) ? 1 : 0;

    if (guard == 0)
    {
      if (state != 0)
        throw new JpdfException(strings[18] + newObject.toString());

      newObject.setDocument(getDocument());
      newObject.setParent(null);

      state = newObject.hasReference() ? 1 : 0;
    }

    if (guard == 0)
    {
      if (state == 0)
        return registerObject(newObject);

      state = newObject.getReference().getNumber();
    }

    final int refNumber = state;

    if (refNumber >= entries.size())
      throw new JpdfException(strings[16] + refNumber);

    final XrefEntry entry = (XrefEntry) entries.get(refNumber);

    initEntry(newObject, entry);

    return null;
  }

  /**
   * Rebuilds the entries from a token scan of the whole source.
   */
  public void rebuildXref() throws IOException, JpdfException
  {
    final int guard = XrefStream.flag;
    // Entry 0 becomes the free-list head and startXref drops to 0; every other slot is filled only
    // from objects the scan finds.
    rebuilt = true;
    clearEntries();

    entries = new ArrayList(5);

    entries.add(new XrefEntry(0, 65535, 0));

    startXref = 0;

    final InputStream is = document.getSource().toInputStream();
    final BufferedInput in = new BufferedInput(is);
    // Total byte count at the start; available minus in.available() later gives how many bytes
    // have been consumed.
    final long available = in.available();
    final PeekReader tokens = new PeekReader(in);
    // state 0 waits for an object number, 1 for a generation and 2 for the keyword that confirms
    // an object. A token that doesn't fit returns the scan to state 0.
    int state = 0;
    long offset = 0L;

    PdfNumber objectNum = null;
    PdfNumber genNum = null;
    XrefEntry entry = null;

    while (tokens.hasMore())
    {
      // A JpdfException while reading a token is caught per token, so a damaged region doesn't
      // stop the scan.
      try
      {
        final String token = tokens.readToken();
        int mode = state;

        keyword:
        {
          generation:
          {
            if (guard == 0)
            {
              switch (mode)
              {
                case 0:
                  mode = Character.isDigit(token.charAt(0)) ? 1 : 0;
                  break;

                case 1:
                  break generation;

                case 2:
                  break keyword;

                default:
                  continue;
              }
            }

            try
            {
              if (mode != 0)
              {
                objectNum = new PdfNumber(Integer.parseInt(token));
                // Start of the object-number token in the source. Example: 1000 bytes in total and
                // 950 left after reading "12" gives 1000 - 950 - 2 = 48.
                offset = available - in.available() - token.length();
                ++state;
              }
            }
            catch (final NumberFormatException e)
            {
            }

            // A token equal to strings[5] makes the scanner skip past PdfNames.ENDSTREAM, so the
            // bytes before that marker are not tokenized.
            if (!strings[5].equals(token))
              continue;

            tokens.readUntil(new ByteArrayBuilder(), PdfNames.ENDSTREAM);

            if (guard == 0)
              continue;
          }

          int digit = Character.isDigit(token.charAt(0)) ? 1 : 0;

          if (guard == 0)
          {
            if (digit != 0)
            {
              genNum = new PdfNumber(token);
              ++state;

              if (guard == 0)
                continue;
            }
            digit = 0;
          }

          state = digit;

          if (guard == 0)
            continue;
        }

        int matched = strings[6].equals(token) ? 1 : 0;

        if (guard == 0)
        {
          if (matched != 0)
          {
            // A failed parse in state 0 leaves the state unchanged, so objectNum here is always
            // the last number accepted.
            final int number = objectNum.intValue();

            // an object number can not exceed the size of the source
            if (number < available)
            {
              // Later definitions of the same object number replace earlier ones, so the last one
              // in the file wins.
              entry = new XrefEntry((int) offset, genNum.intValue(), 1);
              padEntries(number + 1);
              entries.set(number, entry);
            }
          }
          matched = 0;
        }

        state = matched;
      }
      catch (final JpdfException ignored)
      {
      }
    }

    // The new trailer starts empty; its values are recovered by loading each object and sorting it
    // by kind.
    final Trailer trailer = new Trailer();

    trailer.setDocument(document);
    setReader(trailer);

    // Runs from the highest object number down to 1. Later calls overwrite earlier ones, so the
    // lowest-numbered match of each kind is kept.
    int index = entries.size() - 1;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (index > 0)
        {
          check = false;
          continue;
        }

        // This warning is reported after every rebuild, once the walk reaches entry 0.
        document.reportWarning(new PdfError(strings[8], strings[7]));

        if (guard == 0)
          return;
      }
      else
        entry = (XrefEntry) entries.get(index);

      final IndirectReference ref = IndirectReference.getInstance(index,
        entry.getGeneration());

      found:
      {
        try
        {
          final PdfObject obj = document.getObject(ref);

          boolean matches = PdfAcroForm.isAcroForm(obj);

          if (guard == 0)
          {
            if (matches)
            {
              trailer.setAcroForm((PdfAcroForm) obj);

              if (guard == 0)
                break found;
            }

            matches = PageDictionary.isPage(obj);
          }

          if (guard == 0)
          {
            if (matches)
            {
              trailer.setInfo((PageDictionary) obj);

              if (guard == 0)
                break found;
            }

            matches = CryptContext.isCryptContext(obj);
          }

          if (guard == 0)
          {
            if (matches)
            {
              trailer.setEmbeddedFile((CryptContext) obj);

              if (guard == 0)
                break found;
            }

            matches = XrefStream.isXrefStream(obj);
          }

          if (matches)
            trailer.setPrevOffset(new PdfNumber(entry.getOffset()));
        }
        catch (final Exception e)
        {
          // An object that can't be loaded or classified gets entry type 0, which keeps it out of
          // writeEntries and getModifiedObjects.
          entry.setType(0);
        }
      }

      index--;
      check = true;
    }
  }

  /**
   * Frees an entry: the object is dropped, the offset set to 0, the generation bumped by one (4
   * becomes 5) and the entry marked dirty. Numbers past the table throw.
   */
  public void markFree(final IndirectReference ref) throws JpdfException
  {
    final int objectId = ref.getNumber();

    if (objectId < entries.size())
    {
      final XrefEntry e = (XrefEntry) entries.get(objectId);

      e.setDirty(true);
      e.setFree(true);
      e.setObject(null);
      e.setGeneration(e.getGeneration() + 1);
      e.setOffset(0);
      return;
    }

    throw new JpdfException(strings[22] + ref);
  }

  public void setAcroForm(final PdfAcroForm encryption)
    throws IOException,
      JpdfException
  {
    reader.setAcroForm(encryption);
  }

  /**
   * The filter depends on the trailer's crypt context, so it is recomputed right after that
   * context changes.
   */
  public void setEmbeddedFile(final CryptContext fileIdentifier)
    throws JpdfException,
      IOException
  {
    reader.setEmbeddedFile(fileIdentifier);

    updateCatalog();
  }

  public void setEntryCount(final int count) throws JpdfException, IOException
  {
    reader.setEntryCount(count);
  }

  public void setEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setInfo(final PageDictionary metadata) throws IOException, JpdfException
  {
    reader.setInfo(metadata);
  }

  public final void setDocument(final PdfDocument value)
  {
    document = value;
  }

  /**
   * Ignored; the table has no parent.
   */
  public final void setParent(final PdfObject obj)
  {
  }

  public void setStartXref(final long xref) throws JpdfException, IOException
  {
    reader.setStartXref(xref);
  }

  /**
   * When the trailer has no crypt context there is no filter, and serializeObject writes objects
   * unencrypted.
   */
  protected void updateCatalog() throws JpdfException, IOException
  {
    final int guard = XrefStream.flag;
    final CryptContext trailerInfo = getTrailerInfo();

    if (guard == 0)
    {
      if (trailerInfo == null)
      {
        catalog = null;
        return;
      }

      catalog = CryptFactory.getInstance().createFilter(trailerInfo);
    }

    if (guard == 0)
      return;

    catalog = null;
  }

  /**
   * Incremental tables start with only the free-list head entry and startXref 0; non-incremental
   * ones leave entries null.
   */
  protected CrossRefDocument(final PdfDocument document,
        final boolean isIncremental)
  {
    setDocument(document);
    incremental = isIncremental;

    enabled = true;

    if (XrefStream.flag == 0)
    {
      if (!isIncremental)
        return;

      entries = new ArrayList(5);
      entries.add(new XrefEntry(0, 65535, 0));
    }

    startXref = 0;
  }

  public void setCatalog(final SecurityFilter catalog)
  {
    this.catalog = catalog;
  }

  public void setReader(final CrossRefReader reader)
  {
    this.reader = reader;
  }

  /**
   * When enabled, and the catalog's field tree exists and reports isHidden(), pruneAll() is
   * applied to that tree before writing.
   */
  private void updateFreeEntries() throws JpdfException, IOException
  {
    final int guard = XrefStream.flag;
    CrossRefDocument self = this;

    if (guard == 0)
    {
      if (!self.enabled)
        return;
      self = this;
    }

    final PageTree fieldTree = self.getCatalogDict().getFieldTree();

    if (guard == 0)
    {
      if (fieldTree == null)
        return;
    }

    if (guard == 0)
    {
      if (!fieldTree.isHidden())
        return;
    }

    fieldTree.pruneAll();
  }

  /**
   * Hook run by write after the date and field updates, and before signatures are collected and
   * entries written; it does nothing here.
   */
  protected void onWriteStarting() throws JpdfException, IOException
  {
  }

  /**
   * Gives every signature the same zero-filled array of 2 * (n + 1) numbers, where n is the
   * signature count; one signature gets [0, 0, 0, 0].
   */
  private void releaseObjects(final PdfSignature[] signatures)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    final int byteRangeSize = (signatures.length + 1) << 1;
    final PdfArray byteRange = new PdfArray(byteRangeSize);

    int count = byteRangeSize;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (--count < 0)
        {
          int index = signatures.length;
          boolean inner = guard == 0;

          while (true)
          {
            if (inner)
            {
              if (--index < 0)
                return;
              inner = false;
              continue;
            }

            signatures[index].setByteRange(byteRange);
            inner = true;
          }
        }

        check = false;
        continue;
      }

      byteRange.add(new PdfNumber(0));
      check = true;
    }
  }

  /**
   * Serializes each in-use type-1 entry that holds an object, skipping cross-reference streams.
   * Each entry's offset is set to the base plus the bytes queued before it, before its chunk is
   * added, so it points at the object's first byte. For a signature, the index of its chunk is
   * stored in placeholderOffset for the later rewrites.
   */
  private void writeEntries(final ContentList os, final int version)
    throws JpdfException,
      IOException
  {
    final int guard = XrefStream.flag;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (i >= entries.size())
          return;
        check = false;
        continue;
      }

      final XrefEntry e = (XrefEntry) entries.get(i);
      final PdfObject obj = e.getObject();
      PdfObject current = obj;

      skip:
      {
        int value;

        typeCheck:
        {
          if (guard == 0)
          {
            if (current == null)
            {
              value = e.isInUse() ? 1 : 0;
              break typeCheck;
            }
            current = obj;
          }

          value = XrefStream.isXrefStream(current) ? 1 : 0;

          if (guard == 0)
          {
            if (value != 0)
              break skip;

            value = e.isInUse() ? 1 : 0;
          }
        }

        if (guard == 0)
        {
          if (value == 0)
            break skip;

          value = e.getType();
        }

        // remember where a signature object is placed in the output
        marker:
        {
          PdfObject target;

          if (guard == 0)
          {
            if (value != 1)
              break skip;

            target = obj;

            if (guard != 0)
            {
              ((PdfSignature) target).placeholderOffset = os.count();
              break marker;
            }

            value = PdfSignature.isSignature(target) ? 1 : 0;
          }

          if (value != 0)
          {
            target = obj;
            ((PdfSignature) target).placeholderOffset = os.count();
          }
        }

        final ByteArrayBuilder data = serializeObject(obj);

        e.setOffset(version + os.totalLength());
        os.add(data);
      }

      i++;
      check = true;
    }
  }

  /**
   * Records where the trailer section starts and sets the reader's entry count to this table's
   * size. It then appends writeTo's output and a startxref block that carries that position.
   */
  private void writeTrailer(final ContentList os, final int version)
    throws JpdfException,
      IOException
  {
    this.xrefOffset = version + os.totalLength();

    reader.setEntryCount(entries.size());

    final ByteArrayBuilder output = new ByteArrayBuilder(256);

    writeTo(output);
    os.add(output);

    final ByteArrayBuilder trailer = new ByteArrayBuilder(256);

    trailer.appendChar('\n').appendBytes(XrefKeywords.STARTXREF)
    .appendChar('\n').appendInt(xrefOffset).appendChar('\n')
    .appendBytes(XrefKeywords.EOF).appendChar('\n');
    os.add(trailer);
  }

  /**
   * Builds the byte ranges left after cutting each signature's gap out of the output, as (start,
   * length) pairs. Each gap runs from the object offset plus startOffset to the object offset plus
   * endOffset, and the final pair runs to the end. Example: one signature at offset 1000 with
   * startOffset 50 and endOffset 120, base 0 and 5000 bytes in all, gives [0, 1050, 1120, 3880].
   */
  private int[] computeOffsets(final PdfSignature[] signatures,
        final ContentList os, final int version) throws IOException, JpdfException
  {
    final int guard = XrefStream.flag;
    final int[] offsets = new int[(signatures.length + 1) << 1];

    int p = 0;
    int startOffset = 0;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      int[] target;

      if (check)
      {
        if (i < signatures.length)
        {
          check = false;
          continue;
        }

        offsets[p] = startOffset;
        p++;
        offsets[p] = version + os.totalLength() - startOffset;

        target = offsets;

        if (guard == 0)
          return target;
      }
      else
        target = offsets;

      target[p] = startOffset;
      p++;

      final PdfSignature sig = signatures[i];
      int value = sig.startOffset;
      PdfSignature current;

      located:
      {
        format:
        {
          if (guard == 0)
          {
            if (value <= 0)
            {
              // formatObject is run when either of the signature's own offsets is not yet
              // positive; the bytes it returns are discarded.
              formatObject(sig);
              break format;
            }

            current = sig;

            if (guard != 0)
              break located;

            value = current.endOffset;
          }

          if (value <= 0)
            formatObject(sig);
        }

        current = sig;
      }

      final IndirectReference ref = current.getReference();
      Object item = ref;

      if (guard == 0)
      {
        if (item == null)
          Logger.reportError(strings[27], strings[28]);

        item = entries.get(ref.getNumber());
      }

      final int objOffset = ((XrefEntry) item).getOffset();

      offsets[p] = objOffset + sig.startOffset - startOffset;
      p++;

      startOffset = objOffset + sig.endOffset;

      i++;
      check = true;
    }
  }

  /**
   * Gives each signature its own copy of the final byte ranges and replaces its chunk, found
   * through placeholderOffset, with a fresh serialization.
   */
  private void patchOffsets(final ContentList os,
        final PdfSignature[] signatures, final PdfArray byteRange)
    throws IOException,
      JpdfException
  {
    final int guard = XrefStream.flag;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (i >= signatures.length)
          return;
        check = false;
        continue;
      }

      final PdfSignature sig = signatures[i];

      sig.setByteRange((PdfArray) byteRange.copy());

      final int oldSize = ((ByteArrayBuilder) os.getItems().get(
        sig.placeholderOffset)).getLength();

      os.set(sig.placeholderOffset, serializeObject(sig));

      final int newSize = ((ByteArrayBuilder) os.getItems().get(
        sig.placeholderOffset)).getLength();

      // the rewritten object must keep its size, offsets are already fixed
      if (newSize != oldSize)
        throw new JpdfException(strings[2] + newSize
          + strings[0] + oldSize + strings[1]);

      i++;
      check = true;
    }
  }

  /**
   * Feeds every signature source the bytes that fall inside the ranges, counting positions first
   * across the original source and then across the new output. i is that running position, checked
   * against offsets through isInsideRange, and each covered byte goes to all signatures in array
   * order.
   */
  private void writeStreamData(final ContentList os,
        final PdfSignature[] signatures, final int[] offsets)
    throws IOException,
      SigningException
  {
    final int guard = XrefStream.flag;
    int i = 0;

    final ByteSource source = getDocument().getSource();
    final int size = source.getLength();
    int state;

    start:
    {
      if (guard == 0)
      {
        if (size <= 0)
        {
          state = 2;
          break start;
        }

        source.seek(0);
      }

      state = (guard != 0) ? 0 : 1;
    }

    // feeds the original bytes, then the new output, to every signer
    while (true)
    {
      int read;

      switch (state)
      {
        case 0:
          read = source.readByte();
          break;

        case 1:
          // Once i reaches the source length, reading switches to the queued output.
          if (i >= size)
          {
            state = 2;
            continue;
          }
          state = 0;
          continue;

        default:
        {
          final InputStream in = new ChunkedInputStream(os);

          read = in.read();

          if (guard == 0)
          {
            int b = read;
            boolean inner = guard == 0;

            while (true)
            {
              if (inner)
              {
                if (b != -1)
                {
                  inner = false;
                  continue;
                }

                // The end of the output ends the feed.
                in.close();

                if (guard == 0)
                  return;
              }
              else
              {
                int next = isInsideRange(i, offsets) ? 1 : 0;

                if (guard == 0)
                {
                  if (next != 0)
                  {
                    int p = 0;
                    boolean more = guard == 0;

                    while (true)
                    {
                      if (more)
                      {
                        if (p >= signatures.length)
                          break;
                        more = false;
                      }
                      else
                      {
                        signatures[p].getSignatureSource().append((byte) b);
                        p++;
                        more = true;
                      }
                    }
                  }

                  next = in.read();
                }

                b = next;
              }

              i++;
              inner = true;
            }
          }
          break;
        }
      }

      final int b = read;
      int inside = isInsideRange(i, offsets) ? 1 : 0;

      append:
      {
        if (guard == 0)
        {
          if (inside == 0)
            break append;

          inside = 0;
        }

        int p = inside;
        boolean more = guard == 0;

        while (true)
        {
          if (more)
          {
            if (p >= signatures.length)
              break;
            more = false;
          }
          else
          {
            signatures[p].getSignatureSource().append((byte) b);
            p++;
            more = true;
          }
        }
      }

      i++;
      state = 1;
    }
  }

  /**
   * Copies each signer's bytes to the front of the signature's contents and rewrites its chunk.
   * Contents that are null or shorter than the signature stop the loop and raise SigningException.
   * On success, setSigned(false) is called for each signature.
   */
  private void finishStreams(final ContentList os,
        final PdfSignature[] signatures) throws IOException,
      JpdfException,
      SigningException
  {
    final int guard = XrefStream.flag;
    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      if (check)
      {
        if (i >= signatures.length)
          return;
        check = false;
        continue;
      }

      final PdfSignature sig = signatures[i];
      final byte[] signature = sig.getSignatureSource().getBytes();
      final byte[] contents = sig.getContents();
      byte[] current = contents;

      if (guard == 0)
      {
        if (current == null)
          break;

        current = contents;
      }

      if (guard == 0)
      {
        if (current.length < signature.length)
          break;

        current = signature;
      }

      System.arraycopy(current, 0, contents, 0, signature.length);

      os.set(sig.placeholderOffset, serializeObject(sig));

      sig.setSigned(false);

      i++;
      check = true;
    }

    throw new SigningException(strings[14]);
  }

  /**
   * Lists strings[15] with startXref, then one line per entry.
   */
  public String toString()
  {
    final int guard = XrefStream.flag;
    final StringBuffer buffer = new StringBuffer();

    buffer.append(strings[15]).append(startXref).append('\n');

    int i = 0;
    boolean check = guard == 0;

    while (true)
    {
      Object item;

      if (check)
      {
        if (i < entries.size())
        {
          check = false;
          continue;
        }

        item = buffer.toString();

        if (guard == 0)
          return (String) item;
      }
      else
        item = entries.get(i);

      buffer.append(((XrefEntry) item).toString());
      buffer.append('\n');

      i++;
      check = true;
    }
  }

  public void flush() throws JpdfException, IOException
  {
    reader.flush();
  }

  /**
   * Stamps the info dictionary before writing. strings[12] goes into its contents, and the date is
   * the signing time of the first signature, or the current time when there is no signature. A
   * missing dictionary is replaced by a new one, which setInfo then stores.
   */
  private void updateMetadataDate() throws IOException, JpdfException
  {
    final int guard = XrefStream.flag;
    PageDictionary info = getMetadata();
    PageDictionary current = info;

    if (guard == 0)
    {
      if (current == null)
        info = new PageDictionary();

      current = info;
    }

    current.setContents(new PdfString(strings[12]));

    final XrefSource table = getDocument().getObjectTable();
    XrefSource source = table;

    signed:
    {
      if (guard == 0)
      {
        if (!source.hasObjects())
          break signed;

        source = table;
      }

      // hasObjects has confirmed at least one element, so index 0 exists.
      final Calendar date = source.getModifiedObjects()[0].getSignatureSource()
        .getSigningTime();

      info.setBleedBox(new PdfDate(date));

      if (guard == 0)
      {
        setInfo(info);
        return;
      }
    }

    info.setBleedBox(new PdfDate());
    setInfo(info);
  }

  /**
   * Refills a slot for an object that already carries a reference, taking the generation from that
   * reference and marking the entry dirty.
   */
  protected void initEntry(final PdfObject newObject, final XrefEntry e)
  {
    e.setType(1);
    e.setDirty(true);
    e.setObject(newObject);
    e.setGeneration(newObject.getReference().getGeneration());
  }
}
