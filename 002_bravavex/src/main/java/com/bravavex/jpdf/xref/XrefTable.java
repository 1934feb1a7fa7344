/*
 * Reads a chain of classic cross-reference table sections from a PDF source and writes one back
 * out. createReader seeks near a section's offset and splits the bytes into the entry block (up to
 * the trailer keyword) and the trailer dictionary (up to startxref). It parses the trailer, sizes
 * the shared entries list on the first call, then follows the trailer's previous-section offset
 * recursively before reading its own entries, so newer sections overwrite older ones. writeUpdate
 * later emits the loaded stream object if there is one, then the table text, then the trailer.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.BufferedInput;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;
import com.bravavex.jpdf.parse.PeekReader;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The CrossRefDocument implementation which represents a cross-reference
 * table in a document.
 */
public final class XrefTable extends CrossRefDocument {

  /**
   * Object loaded by collectFreed from the trailer's offset key, or null when the trailer has
   * none; writeUpdate only builds a stream when this is set.
   */
  private PdfPage xref = null;

  private static final String[] strings = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  /**
   * XORs each char with a mask picked by its index modulo 5, so index 7 uses mask 56; applying it
   * twice returns the input.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 14;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 6;
          break;
        default:
          mask = 94;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Construct a cross-reference table to act as the cross-reference part
   * of the specified document.
   *
   * @param doc The document.
   */
  public XrefTable(PdfDocument doc, boolean b) {
    super(doc, b);
  }

  /**
   * Create a new CrossReferenceReader which reads the specified cross-reference
   * subsection.
   *
   * @param offset The file offset of the start of the subsection.
   * @return A new reader.
   * @throws com.bravavex.jpdf.JpdfException
   */
  protected CrossRefReader createReader(PdfDocument doc, int offset) throws IOException, JpdfException {
    int mode = PdfPage.flag;
    ByteSource file = doc.getSource();
    Trailer dict;
    try {
      // Starts 15 bytes before the offset, clamped at 0 so an offset of 10 starts at 0, then skips
      // past the xref keyword so a slightly early or late offset still lands on the table.
      if (mode == 0) {
        // back up a little before the given offset
        int start = offset - 15;
        if (start < 0)
          start = 0;
        file.seek(start);
        StreamUtils.skipThroughMarker(file, XrefKeywords.XREF);
      }
      ByteArrayBuilder entryData = StreamUtils.readUntilMarker(file, XrefKeywords.TRAILER);
      ByteArrayBuilder trailerData = StreamUtils.readUntilMarker(file, XrefKeywords.STARTXREF);
      // The data read ends with the startxref marker, so its length is cut off before the
      // dictionary is parsed.
      trailerData.setLength(trailerData.getLength() - XrefKeywords.STARTXREF.length);
      dict = (Trailer) PdfParser.getInstance().parseBytes(doc, trailerData, ParseConstants.TRAILER);
      // The list is allocated only by the first, newest call; the recursive calls for older
      // sections find it already set and reuse it.
      if (entries == null) {
        int count = dict.getEntryCount();
        entries = new ArrayList(count);
        padEntries(count);
      }
      // A nonzero value is the offset of an older section, which is read before this section's
      // entries so that this section's values win for the same index.
      int previous = dict.getSize();
      if (mode == 0) {
        if (previous != 0)
          createReader(doc, previous);
        readEntries(entryData);
        // Each recursive call also assigns this field, but the outermost call assigns last, so the
        // newest trailer's object is kept.
        xref = collectFreed(dict);
      }
    } catch (EOFException e) {
      // Running out of input while searching for a marker is reported as a JpdfException.
      throw new JpdfException(strings[4]);
    }
    return dict;
  }

  /**
   * Writes this cross-reference section and its trailer.
   *
   * @param out A builder to write the data to.
   */
  public void writeUpdate(ByteArrayBuilder out) throws JpdfException, IOException {
    int mode = PdfPage.flag;
    PdfPage stream = this.xref;
    ByteArrayBuilder data;
    // When flag is 0, this branch runs only if a stream object was loaded. Its own entry is marked
    // free at xrefOffset while buildStream serializes it, then reset to offset 0, in use and
    // dirty. The trailer records xrefOffset, and xrefOffset advances past the stream bytes.
    if (mode != 0 || stream != null) {
      IndirectReference reference = stream.getFlags();
      XrefEntry entry = (XrefEntry) entries.get(reference.getNumber());
      entry.setOffset(xrefOffset);
      entry.setInUse(false);
      data = buildStream((com.bravavex.jpdf.objects.xref.XrefStream) xref, xrefOffset);
      entry.setOffset(0);
      entry.setInUse(true);
      entry.setDirty(true);
      ((Trailer) reader).setPrevOffset(new PdfNumber(xrefOffset));
      xrefOffset += data.getLength();
      if (mode != 0)
        data = new ByteArrayBuilder();
    } else
      data = new ByteArrayBuilder();
    // A document that is neither incremental nor rebuilt gets only its dirty entries; otherwise
    // the full table is written.
    if (mode == 0 && !incremental && !rebuilt) {
      writeIndexedTable(data);
    } else {
      writeTable(data);
      if (mode != 0)
        writeIndexedTable(data);
    }
    Trailer trailer = (Trailer) reader;
    data.appendBytes(XrefKeywords.TRAILER).append('\n');
    if (mode == 0) {
      // A nonzero startXref is stored under the previous-section key, so the written trailer links
      // back to the earlier section.
      if (startXref != 0)
        trailer.setSize(startXref);
      trailer.writeTo(data);
      out.append(data);
    }
  }

  /**
   * Writes three fixed header lines, then one single-entry subsection per dirty entry. For
   * example, with only entries 3 and 7 dirty it writes two subsections headed by 3 and 7. An empty
   * list yields only the header lines.
   */
  private void writeIndexedTable(ByteArrayBuilder out) {
    int mode = PdfPage.flag;
    out.appendString(strings[3]).append('\n');
    out.appendString(strings[2]).append('\n');
    out.appendString(strings[0]).append('\r').append('\n');
    int index = 0;
    boolean check = (mode == 0);
    for (; ; ) {
      if (check) {
        if (index < entries.size())
          check = false;
        else
          return;
      }
      XrefEntry entry = (XrefEntry) entries.get(index);
      if (mode == 0) {
        if (entry.isDirty()) {
          out.appendInt(index).appendBytes(XrefKeywords.SUB_COUNT).append('\n');
          writeEntry(out, entry);
        }
      } else {
        writeEntry(out, entry);
      }
      index++;
      check = true;
    }
  }

  private void writeTable(ByteArrayBuilder out) {
    int mode = PdfPage.flag;
    out.appendBytes(XrefKeywords.XREF).append('\n');
    // The count line uses the full list size, including entry 0.
    out.appendString(strings[1]).appendInt(entries.size()).append('\n');
    out.appendString(strings[0]).append('\r').append('\n');
    // The body loop starts at index 1, so entry 0 gets no line here.
    int index = 1;
    boolean check = (mode == 0);
    for (; ; ) {
      if (check) {
        if (index < entries.size())
          check = false;
        else
          return;
      }
      XrefEntry entry = (XrefEntry) entries.get(index);
      writeEntry(out, entry);
      index++;
      check = true;
    }
  }

  /**
   * The offset is padded to 10 places and the generation to 5. The generation comes from the
   * loaded object's reference, or 0 when no object is attached. Free entries are written with
   * generation plus one, and every line ends with CR LF.
   */
  private void writeEntry(ByteArrayBuilder out, XrefEntry entry) {
    int mode = PdfPage.flag;
    out.append(AsciiCodec.padNumber(entry.getOffset(), 10)).append(' ');
    int generation = 0;
    XrefEntry current = entry;
    if (mode == 0) {
      if (current.getObject() != null)
        generation = entry.getObject().getFlags().getGeneration();
      current = entry;
    }
    if (!current.isFree()) {
      out.append(AsciiCodec.padNumber(generation, 5)).appendBytes(XrefKeywords.IN_USE);
      if (mode != 0)
        out.append(AsciiCodec.padNumber(generation + 1, 5)).appendBytes(XrefKeywords.FREE);
    } else
      out.append(AsciiCodec.padNumber(generation + 1, 5)).appendBytes(XrefKeywords.FREE);
    out.append('\r').append('\n');
  }

  /**
   * Return a reference with object number and generation 0.
   *
   * @return An indirect reference.
   */
  public IndirectReference getRootReference() {
    // Always object number 0, generation 0.
    return IndirectReference.getInstance(0, 0);
  }

  /**
   * Returns the object loaded from the trailer's offset entry.
   *
   * @return The loaded object, or null.
   */
  public PdfPage updateFreeEntries() {
    // Only returns the object cached by createReader; nothing is scanned or changed.
    return xref;
  }

  /**
   * Read the entries from the cross-reference table.
   */
  private void readEntries(ByteArrayBuilder data) throws IOException, JpdfException {
    // State machine over whitespace-separated tokens. State 1 reads a subsection's first index and
    // count, or returns at the end marker. State 2 fills one entry per offset token with its
    // generation and in-use flag. For example, header "0 3" fills entries 0 to 2, then goes back
    // to state 1. After each token hasMoreTokens is checked, and reading stops when none remain.
    int mode = PdfPage.flag;
    PeekReader tokens = new PeekReader(new BufferedInput(new ByteBufferInputStream(data)));
    int index = 0;
    int count = 0;
    int state = 1;
    boolean checkMore = (mode == 0);
    try {
      for (; ; ) {
        int remaining;
        if (!checkMore) {
          String token = tokens.readToken();
          if (mode == 0) {
            switch (state) {
              case 1:
                // first index and entry count of a subsection
                if (token.equals(strings[6]))
                  return;
                index = Integer.parseInt(token);
                count = Integer.parseInt(tokens.readToken());
                state = 2;
                break;
              case 2:
                if (count > 0) {
                  // Grows the list when a subsection points past its end; for example, index 10
                  // with 8 entries pads to 11.
                  if (index >= entries.size())
                    padEntries(index + 1);
                  XrefEntry entry = (XrefEntry) entries.get(index);
                  entry.setOffset(Integer.parseInt(token));
                  entry.setGeneration(Integer.parseInt(tokens.readToken()));
                  entry.setInUse(tokens.readToken().equals(""));
                  index++;
                  count--;
                }
                if (count <= 0)
                  state = 1;
                break;
              default:
                Logger.reportError(strings[8], strings[5]);
                break;
            }
            checkMore = true;
            continue;
          }
          remaining = count;
        } else {
          remaining = tokens.hasMoreTokens() ? 1 : 0;
        }
        if (remaining == 0) {
          if (mode == 0)
            return;
          checkMore = true;
          continue;
        }
        checkMore = false;
      }
    } catch (NumberFormatException e) {
      // Any malformed number in the entry block is reported as a JpdfException.
      throw new JpdfException(strings[7]);
    }
  }

  /**
   * Loads the object at the offset stored in the trailer, if there is one.
   */
  private PdfPage collectFreed(Trailer trailer) throws JpdfException, IOException {
    // Reads the object at the trailer's offset and registers it through loadXref before returning
    // it; returns null when the key is absent.
    PdfNumber offset = trailer.getPrevOffset();
    if (offset != null) {
      PdfPage page = PdfPage.readAt(getDocument(), offset.intValue());
      loadXref(page);
      return page;
    }
    return null;
  }

  /** Writes this cross-reference section and its trailer (see {@link #writeUpdate}). */
  public void writeTo(ByteArrayBuilder out) throws com.bravavex.jpdf.PdfException, IOException {
    // A JpdfException that is already a PdfException is rethrown unchanged; any other is wrapped,
    // so callers see only PdfException or IOException.
    try {
      writeUpdate(out);
    } catch (JpdfException e) {
      Object error = e;
      if (error instanceof com.bravavex.jpdf.PdfException)
        throw (com.bravavex.jpdf.PdfException) error;
      throw new com.bravavex.jpdf.PdfException(e);
    }
  }
}
