/*
 * PdfStream pairs a stream dictionary with its raw bytes and serialises them together.
 * applyFilters builds the FILTER entry from the document's compression and security settings.
 * onClose stores LENGTH using the same trailing-newline test that writeTo applies, so the recorded
 * length includes any CRLF written after the data. Reading and writing through filters is handed
 * to FilterFactory via openInputStream and openOutputStream. Most branches are guarded by
 * PdfBaseObject.mode being 0.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.CloseHandler;
import com.bravavex.io.HashUtil;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.filter.FilterFactory;
import com.bravavex.jpdf.crypt.SecurityFilter;
import com.bravavex.jpdf.crypt.StandardCryptFilter;
import com.bravavex.jpdf.function.postscript.ExponentialFunction;
import com.bravavex.jpdf.function.postscript.StitchingFunction;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfStream
  extends PdfDictionary2
  implements CloseHandler {

  /**
   * Starts as the shared SMALL_BUFFER instance. The public no-argument constructor swaps it for a
   * fresh builder, and the copy constructor keeps sharing it instead of duplicating it.
   */
  protected ByteArrayBuilder content = ByteArrayBuilder.SMALL_BUFFER;

  public PdfStream() {
    content = new ByteArrayBuilder();
  }

  public PdfStream(PdfDictionary dict, ByteArrayBuilder content) {
    super(dict);
    this.content = content;
  }

  /**
   * A source that still holds the shared SMALL_BUFFER keeps sharing it. Any other source gets its
   * content copied into a new builder.
   */
  protected PdfStream(PdfStream object) {
    super(object);
    PdfStream target = object;
    if (PdfBaseObject.mode == 0) {
      if (target.content == ByteArrayBuilder.SMALL_BUFFER) {
        content = ByteArrayBuilder.SMALL_BUFFER;
        if (PdfBaseObject.mode == 0) {
          return;
        }
      }
      target = this;
    }
    target.content = new ByteArrayBuilder(object.content);
  }

  public PdfObject copy() {
    return new PdfStream(this);
  }

  /**
   * Two streams count as equal whenever their hash codes match, so the dictionary and content are
   * never compared directly.
   */
  public boolean equals(Object object) {
    if ((PdfBaseObject.mode == 0) && (!(object instanceof PdfStream))) {
      return false;
    }
    return hashCode() == object.hashCode();
  }

  /**
   * Writes the dictionary first. Exponential and stitching function subclasses stop there and
   * write no data. Every other stream must pass isNull(), or the failure is logged and a
   * PdfException is thrown. Next come a newline, strings[3] and a CRLF, then the bytes, an
   * optional CRLF and the end marker. Empty content goes straight to the end marker.
   */
  public void writeTo(ByteArrayBuilder out) throws PdfException, IOException {
    super.writeTo(out);
    boolean o = this instanceof ExponentialFunction;
    if (PdfBaseObject.mode == 0) {
      if (o) {
        return;
      }
      o = this instanceof StitchingFunction;
    }
    if (PdfBaseObject.mode == 0) {
      if (o) {
        return;
      }
      o = isNull();
    }
    if (PdfBaseObject.mode == 0) {
      if (!o) {
        Logger.logMessage(strings[2], strings[0] + getDescription());
        throw new PdfException(strings[1]);
      }
    }
    out.append4('\n').appendString(strings[3]);
    out.append4('\r').append4('\n');
    int len = getLength();
    if (PdfBaseObject.mode == 0) {
      if (len <= 0) {
        out.append2(PdfKeys.END_STREAM);
        return;
      }
    }
    out.append2(content.toArray());
    boolean b = endsWithNewline(len);
    if (PdfBaseObject.mode == 0) {
      if (b) {
        out.append4('\r').append4('\n');
      }
    }
    out.append2(PdfKeys.END_STREAM);
  }

  /**
   * Pre-sizes the buffer to the raw length and copies the decoded stream across in 2048-byte
   * chunks until read returns -1.
   */
  public byte[] getDecodedBytes() throws IOException, JpdfException {
    ByteArrayBuilder out = new ByteArrayBuilder(getLength());

    int len = 0;
    InputStream in = openInputStream();
    byte[] bytes = new byte[2048];
    while ((len = in.read(bytes)) != -1) {
      out.appendBytes(bytes, len);
    }
    return out.toArray();
  }

  /**
   * Returns the DECODE_PARMS entry, or DECODE_PARMS_ALT when the first is absent.
   */
  public PdfObject getFilter()
    throws JpdfException, IOException {
    PdfObject obj = get(PdfKeys.DECODE_PARMS);
    if (PdfBaseObject.mode == 0) {
      if (obj == null) {
        obj = get(PdfKeys.DECODE_PARMS_ALT);
      }
    }
    return obj;
  }

  /**
   * Despite its name, this returns the FILTER entry, which the filter-checking methods below rely
   * on.
   */
  public PdfObject getLengthObject()
    throws PdfException, IOException {
    return get(PdfKeys.FILTER);
  }

  public final InputStream openInputStream()
    throws JpdfException, IOException {
    return FilterFactory.getInstance().getDecodedStream(this);
  }

  public ByteArrayBuilder getContent() {
    return content;
  }

  /**
   * A null content buffer counts as length 0.
   */
  public int getLength() {
    if (PdfBaseObject.mode == 0) {
      if (content == null) {
        return 0;
      }
    }
    return content.getLength();
  }

  public OutputStream openOutputStream()
    throws JpdfException, IOException {
    return FilterFactory.getInstance().getEncodedStream(this);
  }

  public PdfContentList getPageInfo()
      throws IOException, JpdfException {
    return (PdfContentList) resolve(
        PdfKeys.PAGE_INFO, ParseConstants.CONTENT_LIST);
  }

  public int getTypeCode() {
    return 0x0500;
  }

  /**
   * Matches NAMED_FILTER when FILTER is a single name, or when it is an array whose first element
   * matches. Later array elements are not checked.
   */
  public boolean usesFilterName() throws JpdfException, IOException {
    PdfObject filter = getLengthObject();
    if (filter != null) {
      if (PdfKeys.NAMED_FILTER.matches(filter)) {
        return true;
      }
      if (PdfBaseObject.mode == 0) {
        if (PdfArray.isArray(filter)) {
          PdfArray arr = (PdfArray)filter;
          return PdfKeys.NAMED_FILTER.matches(arr.get(0));
        }
      }
    }
    return false;
  }

  /**
   * True when FILTER is CRYPT_FILTER itself or is an array containing it.
   */
  public boolean hasFlateFilter() throws JpdfException, IOException  {
    PdfObject obj = getLengthObject();
    if (PdfBaseObject.mode == 0) {
      if (obj == null) {
        return false;
      }
    }
    if (PdfArray.isArray(obj)) {
      return ((PdfArray)obj).contains(PdfKeys.CRYPT_FILTER);
    }
    else {
      return PdfKeys.CRYPT_FILTER.matches(obj);
    }
  }

  /**
   * Combines the dictionary hash with a hash of the content and caches the result in cachedHash. A
   * computed value of 0 is indistinguishable from "not cached", so it is recomputed on every call.
   */
  public final int hashCode() {
    if (PdfBaseObject.mode == 0) {
      if (cachedHash == 0) {
        cachedHash = super.hashCode() ^ HashUtil.hashOf(content);
      }
    }
    return cachedHash;
  }

  /**
   * For example, with compression on and a StandardCryptFilter that does not exclude this stream,
   * FILTER becomes [COMPRESSION_FILTER CRYPT_FILTER] and DECODE_PARMS becomes [null {NAME}]. The
   * name is taken from the encryption dictionary. If neither applies, FILTER is set to null.
   */
  public void applyFilters() throws JpdfException, IOException {
    PrintSettings settings = getDocument().getSettings();
    PdfArray array = new PdfArray();
    if (settings.isCompressionEnabled()) {
      array.add(PdfKeys.COMPRESSION_FILTER);
    }

    SecurityFilter filter = getDocument().getSecurity().getSecurityFilter();
    int size;
    if (filter == null) {
      size = array.size();
    } else if (filter instanceof StandardCryptFilter) {
      if (!filter.isExcluded(this)) {
        array.add(PdfKeys.CRYPT_FILTER);
        PdfName2 name =
            (PdfName2) getDocument().getSecurity().getEncryptDictionary().get(
                PdfKeys.CRYPT_FILTER_NAME);
        PdfDictionary parms = new PdfDictionary2();
        parms.put(PdfKeys.NAME,
                     name);
        PdfArray parmsArray = new PdfArray();
        if (PdfBaseObject.mode == 0) {
          // keep the parameters aligned with the filter list
          if (array.contains(PdfKeys.COMPRESSION_FILTER)) {
            parmsArray.add(PdfNull.NULL);
          }
        }
        parmsArray.add(parms);
        setFilter(parmsArray);
      }
      size = array.size();
    } else {
      size = array.size();
    }
    if (PdfBaseObject.mode == 0) {
      if (size == 0) {
        setLength(null);
        return;
      }
    }
    setLength(array);
  }

  /**
   * Returns true when writeTo must add a CRLF after the data. That is the case when there is no
   * FILTER entry, or when the last byte is neither '\n' nor '\r'. len must be at least 1, because
   * the byte at len - 1 is read.
   */
  private boolean endsWithNewline(final int len)
    throws PdfException, IOException {

    PdfStream object = this;
    if (PdfBaseObject.mode == 0) {
      if (object.getLengthObject() == null) {
        return true;
      }
    }
    byte last = object.content.byteAt(len - 1);
    if (PdfBaseObject.mode == 0) {
      if (last == ('\n')) {
        return false;
      }
    }
    if (PdfBaseObject.mode == 0) {
      if (last == ('\r')) {
        return false;
      }
    }
    return true;
  }

  /**
   * For example, 10 content bytes ending in 'x' with a FILTER set store LENGTH 12. Content ending
   * in '\n' stores 10, and empty content stores 0.
   */
  public void onClose() throws JpdfException, IOException {
    int len = getLength();

    if (PdfBaseObject.mode == 0) {
      if (len > 0) {
        if (endsWithNewline(len)) {
          len += 2;
        }
      }
      put(PdfKeys.LENGTH, new PdfNumber(len));
    }
  }

  public void setContent(ByteArrayBuilder array) {
    content = array;
  }

  /** Alias of {@link #getContent()} (name used by the parser). */
  public ByteArrayBuilder getData() { return getContent(); }

  /** Hook for subclasses that cache values computed from the stream (functions); nothing to drop here. */
  protected void reset() throws JpdfException, IOException { }

  /** Alias of {@link #setContent(ByteArrayBuilder)} (name used by the parser). */
  public void setData(ByteArrayBuilder data) { setContent(data); }

  /** Alias of {@link #isStreamObject(PdfObject)} (name used by the parser). */
  public static boolean isStream(PdfObject object) { return isStreamObject(object); }

  /**
   * Despite its name, this stores the given array under DECODE_PARMS, not FILTER.
   */
  public void setFilter(PdfArray filter) throws JpdfException, IOException  {
    put(PdfKeys.DECODE_PARMS, filter);
  }

  public void setDecodeParms(PdfDictionary parms) throws JpdfException, IOException  {
    put(PdfKeys.DECODE_PARMS, parms);
  }

  /**
   * Stores the value under FILTER. Only null, an array or a name is accepted, and any other object
   * throws a JpdfException built from strings[4].
   */
  public void setLength(PdfObject length) throws JpdfException, IOException  {
    if (PdfBaseObject.mode == 0) {
      if (length == null) {
        put(PdfKeys.FILTER, length);
        if (PdfBaseObject.mode == 0) {
          return;
        }
      }
    }
    if (PdfArray.isArray(length)) {
      put(PdfKeys.FILTER, length);
      if (PdfBaseObject.mode == 0) {
        return;
      }
    }
    boolean b = PdfName2.isName(length);
    if (PdfBaseObject.mode == 0) {
      if (!b) {
        throw new JpdfException(strings[4]);
      }
    }
    put(PdfKeys.FILTER, length);
  }

  public void setPageInfo(PdfContentList content) throws IOException, JpdfException {
    put(PdfKeys.PAGE_INFO, content);
  }

  /**
   * strings[0] to strings[2] supply the log and exception texts in writeTo, strings[3] is written
   * before the data, and strings[4] is the exception text in setLength.
   */
  private static final String[] strings = new String[] {

    decode(""),

    decode(""),

    decode(""),

    decode(""),

    decode("")

  };

  // XOR-masks each character with a repeating five-value key
  private static String decode(String masked) {
    // The key index cycles through 0 to 4, so the five values repeat along the string. The result
    // is interned.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 46;
        break;
      case 1:
        key = 16;
        break;
      case 2:
        key = 117;
        break;
      case 3:
        key = 49;
        break;
      default:
        key = 10;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Tests only the 0x0400 bit of the type code, so PdfStream's own code 0x0500 and any subclass
   * code with that bit set qualify.
   */
  public static boolean isStreamObject(PdfObject object) {
    int sample = object.getTypeCode() & 0x0400;
    if (PdfBaseObject.mode == 0) {
      sample = (sample != 0) ? 1 : 0;
    }
    return (sample & 0x01) != 0;
  }

}
