/*
 * Reads and writes a PDF cross-reference stream, a dictionary-backed stream whose rows are packed
 * big-endian fields whose byte widths are stored in the dictionary. parseXrefStream moves a
 * tokenizer to a byte offset, runs the content parser and casts the object it pops; openChild
 * passes it the offset stored in this stream. writeEntries sizes each column from the largest
 * values, records the widths, sets the stream's filter entries and writes the rows, and
 * readEntries reverses this using the Index counts and the stored widths. Most branches test the
 * static XrefFlags.legacyFlag, which parseXrefStream can flip, so that mode is shared by every
 * instance.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.ContentParser;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.convert.PdfTokenizer;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.signature.PdfSignature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Typed accessors over the stream dictionary, plus the row encoding and decoding that fills or
 * reads its data buffer.
 */
public final class XrefStream extends PdfBufferStream implements DocumentWriter
{
   /**
    * Six interned message strings, indexed by the error paths below: 0 for missing widths, 1 and 2
    * for the oversized-width log, 3 for a non-empty header, 4 for a wrong parsed type, 5 for
    * missing operands.
    */
   private static final String[] strings;
   static 
   {
      // Each of the six slots is filled the same way: every char is XORed with a key that repeats
      // every five positions, then the result is interned.
      String _stringArray[] = new String[6];
      char[] _data;
      int _offset;
      int _length;
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         // The key cycles on offset % 5, so offsets 0, 5, 10 share one value, offsets 1, 6, 11
         // share the next, and so on.
         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[0] = new String(_data).intern();
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[1] = new String(_data).intern();
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[2] = new String(_data).intern();
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[3] = new String(_data).intern();
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[4] = new String(_data).intern();
      _data = "".toCharArray();
      for (_offset = 0, _length = _data.length; _length > _offset; ++_offset)
      {
         char _ch = _data[_offset];
         int _val;

         switch (_offset % 5)
         {
            case 0: 
               _val = 41;
               break;

            case 1: 
               _val = 20;
               break;

            case 2: 
               _val = 83;
               break;

            case 3: 
               _val = 73;
               break;

            default: 
               _val = 116;
               break;
         }
         _data[_offset] = (char)(_ch ^ _val);
      }
      _stringArray[5] = new String(_data).intern();
      strings = _stringArray;
   }

   public XrefStream(final XrefStream ins)
   {
      super(ins);
   }

   public XrefStream(final XrefStream stream, final ByteArrayBuilder buffer)
   {
      super(stream, buffer);
   }

   public XrefStream()
   {
   }

   /**
    * In normal mode only an exact type of 1283 matches. In legacy mode any odd type matches, and
    * 1283 is odd, so an XrefStream passes both tests.
    */
   public static final boolean isXrefStream(final PdfObject obj)
   {
      int _type = obj.getType();

      if (!XrefFlags.legacyFlag)
      {
         return (_type = _type == 1283 ? 1 : 0) != 0;
      }
      return (_type & 1) != 0;
   }

   /**
    * In normal mode the object must be an XrefStream and have an equal hashCode; in legacy mode
    * the instanceof test alone decides.
    */
   public boolean equals(Object obj)
   {
      boolean _return;

      _return = obj instanceof XrefStream;
      if (!XrefFlags.legacyFlag)
      {
         if (!_return)
         {
            _return = false;
            return _return;
         }
         _return = hashCode() == obj.hashCode();
         return _return;
      }
      return _return;
   }

   /**
    * Follows the offset stored under offsetKey to parse the stream at that position in the same
    * document; getLength returns 0 when the offset entry is absent.
    */
   public DocumentWriter openChild() throws PdfException, IOException
   {
      int _offset;
      PdfDocument2 _document;

      _offset = getLength();
      _document = getDocument();
      return parseXrefStream(_document, _offset);
   }

   public static XrefStream parseXrefStream(final PdfDocument2 document, final int offset)
      throws PdfException, IOException
   {
      PdfObject _object;
      ByteReader _reader;
      ReadAheadInputStream _stream;
      ContentParser _parser;
      XrefStream _result;
      MarkerStack _marker;
      PdfTokenizer _tokenizer;

      _reader = document.getReader();
      // A new stream over the document reader is skipped forward to the offset, so parsing starts
      // at the object rather than at the file start.
      _stream = new ReadAheadInputStream(_reader.getInputStream());
      _stream.skip(offset);
      _marker = new MarkerStack();
      _tokenizer = new PdfTokenizer(_stream);
      try
      {
         // The parser runs six times on one tokenizer and one marker stack, so each pass continues
         // where the last one stopped and leaves its results on the shared stack.
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
         _parser = ContentParser.getInstance();
         _parser.parseOperators(document, _tokenizer, _marker, Constants.sentinelIe);
      }
      finally
      {
         // The tokenizer is closed in finally, so the stream is released even when a parse pass
         // throws.
         _tokenizer.close();
      }
      // The parsed object is taken from the top of the stack; in normal mode a type other than
      // 1283 raises message 4 before the cast.
      _object = (PdfObject)_marker.pop();
      if (!XrefFlags.legacyFlag)
      {
         if (!isXrefStream(_object)) throw new PdfException(strings[4]);
      }
      _result = (XrefStream)_object;
      // A non-zero PdfConfig.configValue toggles the global legacy mode after each parse, which
      // changes how every later call on any instance behaves.
      if (PdfConfig.configValue != 0)
      {
         XrefFlags.legacyFlag = !XrefFlags.legacyFlag;
      }
      return _result;
   }

   public final int getType()
   {
      return 1283;
   }

   /**
    * Only an empty catalog is accepted; a non-empty one raises message 3 and nothing is stored.
    */
   public void setHeader(final PdfCatalog header) throws IOException, PdfException
   {
      if (!header.isEmpty())
      {
         throw new PdfException(strings[3]);
      }
      put(PdfNames.headerKey, header);
   }

   /**
    * A missing header entry yields the sentinel default instead of null.
    */
   public PdfCatalog getHeader() throws IOException, PdfException
   {
      PdfObject _object = getOr(PdfNames.headerKey, Constants.sentinelOb);
      return (PdfCatalog)_object;
   }

   public void setPageList(final EncryptDictionary pages) throws PdfException, IOException
   {
      put(PdfNames.pageListKey, pages);
   }

   public EncryptDictionary getPageList() throws PdfException, IOException
   {
      PdfObject _object = getOr(PdfNames.pageListKey, Constants.sentinelEncryptDictionary);
      return (EncryptDictionary)_object;
   }

   public PdfArray getOperands() throws PdfException, IOException
   {
      PdfObject _object = get(PdfNames.operandsKey);
      return (PdfArray)_object;
   }

   public void setIndex(final PdfArray index) throws PdfException, IOException
   {
      put(PdfNames.indexKey, index);
   }

   /**
    * In normal mode a missing Index entry is built as the pair [0, revision], so a stream with
    * Revision 5 reads as one subsection of 5 rows; that default needs the revision entry to be
    * present.
    */
   public PdfArray getIndex() throws PdfException, IOException
   {
      PdfObject _index;
      PdfArray _array, _return;

      _index = get(PdfNames.indexKey);
      _return = (PdfArray)_index;
      if (!XrefFlags.legacyFlag)
      {
         _return = (PdfArray)_index;
         if (_index == null)
         {
            _array = new PdfArray(2);
            _return = _array;
            _array.add(new PdfNumber(0));
            _array.add(new PdfNumber(getRevision()));
         }
      }
      return _return;
   }

   /**
    * Changes nothing in legacy mode. Otherwise a stream is registered with the document only when
    * no content is stored yet, and the content entry is then overwritten either way.
    */
   public void setContent(final ContentStream stream) throws IOException, PdfException
   {
      PdfDocument2 _document;
      ContentStream _stream;

      _stream = getContent();
      if (!XrefFlags.legacyFlag)
      {
         if (_stream == null)
         {
            _document = getDocument();
            _document.addObject(stream);
         }
         put(PdfNames.contentKey, stream);
      }
   }

   public ContentStream getContent() throws IOException, PdfException
   {
      PdfObject _object = getOr(PdfNames.contentKey, Constants.sentinelGc);
      return (ContentStream)_object;
   }

   /**
    * Item 1 of the operands array; in normal mode a missing array yields a new PdfString instead
    * of null.
    */
   public PdfString getCatalog() throws PdfException, IOException
   {
      PdfArray _array;
      PdfObject _ob;

      _array = getOperands();
      _ob = _array;
      if (!XrefFlags.legacyFlag)
      {
         if (_array == null)
         {
            return new PdfString("");
         }
         _ob = _array.getItem(1);
      }
      return (PdfString)_ob;
   }

   /**
    * Item 0 of the operands array, which flush uses as the base for item 1; in normal mode a
    * missing array raises message 5.
    */
   public PdfString getTrailer() throws PdfException, IOException
   {
      PdfArray _array;
      PdfObject _ob;

      _array = getOperands();
      _ob = _array;
      if (!XrefFlags.legacyFlag)
      {
         if (_array == null)
         {
            throw new PdfException(strings[5]);
         }
         _ob = _array.getItem(0);
      }
      return (PdfString)_ob;
   }

   public void setOffset(final long offset) throws PdfException, IOException
   {
      put(PdfNames.offsetKey, new PdfNumber(offset));
   }

   /**
    * Reads the stored offset, not a byte count; in normal mode an absent entry gives 0.
    */
   public int getLength() throws PdfException, IOException
   {
      PdfNumber _offset, _return;

      _offset = (PdfNumber)get(PdfNames.offsetKey);
      _return = _offset;
      if (!XrefFlags.legacyFlag)
      {
         _return = _offset;
         if (_offset == null) return 0;
      }
      return _return.intValue();
   }

   public void setRevision(final int revision) throws PdfException, IOException
   {
      put(PdfNames.revisionKey, new PdfNumber(revision));
   }

   public int getRevision() throws PdfException, IOException
   {
      PdfObject _object = get(PdfNames.revisionKey);
      return ((PdfNumber)_object).intValue();
   }

   /**
    * The rows are written in three steps: compute and store the column widths, prepare the
    * dictionary's filter entries, then stream each entry's mode, count and index as fixed-width
    * fields.
    */
   public void writeEntries(final ContentState[] entries) throws PdfException, IOException
   {
      int[] _huh;
      OutputStream _stream;
      int _width, _i, _flag;

      _huh = computeFieldWidths(entries);
      _width = _huh[0] + _huh[1] + _huh[2];
      // Capacity is 10 plus one row width per entry; widths [1,2,3] and 100 entries give 10 + 6 *
      // 100 = 610 bytes.
      setBuffer(new ByteArrayBuilder(10 + _width * entries.length));
      if (!XrefFlags.legacyFlag)
      {
         // When compressing, decode parameters with predictor 12 and a column count equal to the
         // row width are handed to setFilter and the filter object to setLength; the predictor
         // needs the exact row width to split the rows.
         if (getDocument().getSettings().isCompressed())
         {
            final PdfDictionary2 _parms = new PdfDictionary2();
            _parms.put(PdfNames.predictorKey, new PdfNumber(12));
            _parms.put(PdfNames.columnsKey, new PdfNumber(_width));
            writeDictionary(_parms);
            putObject((PdfObject)PdfNames.xrefFilter);
            if (XrefFlags.legacyFlag)
            {
               writeName(PdfNames.xrefKey);
               writeName(PdfNames.xrefValue);
            }
         }
         else
         {
            // Without compression both entries are removed, so no filter from an earlier write
            // remains on the stream.
            writeName(PdfNames.xrefKey);
            writeName(PdfNames.xrefValue);
         }
      }
      else
      {
         // Legacy mode removes only the value entry.
         writeName(PdfNames.xrefValue);
      }
      _stream = openOutputStream();
      
      // in legacy mode the first entry is written before the bound is checked
      for (_i = 0, _flag = XrefFlags.legacyFlag ? 1 : 0; (_flag & 1) != 0 || _i < entries.length; _flag = 0)
      {
         final ContentState _entry = entries[_i];

         writeField(_stream, _entry.getMode(), _huh[0]);
         writeField(_stream, _entry.getCount(), _huh[1]);
         writeField(_stream, _entry.getIndex(), _huh[2]);
         _i++;
      }
      _stream.close();
   }

   /**
    * First sums the subsection counts in the Index array, then reads that many rows using the
    * stored field widths.
    */
   public ContentState[]  readEntries() throws PdfException, IOException
   {
      InputStream _stream;
      ContentState _states[];
      PdfArray _index;
      int _length, _huh[], _field0, _field1, _field2;
      int _offset, _start, _i, _flag;

      _length = 0;
      _index = getIndex();
      
      // Counts sit at odd positions of the Index pairs: [0 5 10 3] visits positions 1 and 3 and
      // gives 5 + 3 = 8 rows.
      for (_flag = XrefFlags.legacyFlag ? 1 : 0, _offset = 1; (_flag & 1) != 0 || _offset < _index.size(); _flag = 0, _offset += 2)
      {
         _start = ((PdfNumber)_index.getItem(_offset)).intValue();
         // Rejects negative counts and any count that would push the running total past
         // Integer.MAX_VALUE before the array is allocated.
         if (_start < 0 || _start > Integer.MAX_VALUE - _length)
         {
            throw new PdfException("Invalid xref stream subsection count");
         }
         _length += _start;
      }
      _states = new ContentState[_length];
      _huh = getFieldWidths();
      _stream = openInput();
         
      for (_i = 0; !XrefFlags.legacyFlag && _i < _length; )
      {
         _field0 = _huh[0];
         // A first field of width 0 is not read and defaults to 1, following the cross-reference
         // stream rule that an absent type field means type 1.
         if (!XrefFlags.legacyFlag && _field0 == 0)
         {
            _field0 = 1;
         }
         else
         {
            _field0 = readField(_stream, _field0);
         }
         _field1 = readField(_stream, _huh[1]);
         _field2 = readField(_stream, _huh[2]);
         // The second and third fields go first and the first field last, in the constructor's
         // argument order.
         _states[_i] = new ContentState(_field1, _field2, _field0);
         _i++;
      }
      _stream.close();
      return _states;
   }

   public PdfObject copy()
   {
      return new XrefStream(this);
   }

   // Names used above for members of the stream: the data buffer, the decode parameters, the
   // filter, dropping an entry and the decoded data.

   private void setBuffer(final ByteArrayBuilder buffer)
   {
      setData(buffer);
   }

   private void writeDictionary(final PdfDictionary2 parms) throws PdfException, IOException
   {
      setFilter(parms);
   }

   private void putObject(final PdfObject filter) throws PdfException, IOException
   {
      setLength(filter);
   }

   private void writeName(final com.bravavex.jpdf.objects.PdfName key) throws PdfException, IOException
   {
      remove(key);
   }

   private InputStream openInput() throws PdfException, IOException
   {
      return openRawStream();
   }

   /**
    * Keeps the operands array as a pair of strings: item 0 is fixed the first time, and item 1 is
    * recomputed from item 0 on each later call.
    */
   public void flush() throws PdfException, IOException
   {
      XrefSource _session;
      PdfString _trailer;
      PdfArray _operands;
      com.bravavex.jpdf.digest.PdfSignature _filters[];
      boolean _hasNext;

      _session = getDocument().getSession();
      _hasNext = _session.hasNext();
      _operands = getOperands();
      // With no operands yet, one formatted string goes into both slots of a new array. When the
      // session has more data, the key of the first filter's signer is included, so that session
      // must hold at least one filter.
      if (_operands == null)
      {
         if (_hasNext)
         {
            _trailer = ByteFormatter.format((StringBuffer)null, ((PdfSignature) _session.getFilters()[0]).getSigner().getKey());
            if (XrefFlags.legacyFlag)
            {
               _trailer = ByteFormatter.format((StringBuffer)null);
            }
         }
         else
         {
            _trailer = ByteFormatter.format((StringBuffer)null);
         }
         // The same PdfString instance is added twice, so both items start out identical.
         _operands = new PdfArray();
         _operands.add(_trailer);
         _operands.add(_trailer);
         if (!XrefFlags.legacyFlag)
         {
            put(PdfNames.operandsKey, _operands);
            return;            
         }
      }
      // Item 1 is derived from item 0's text, mixing in the first filter's signer key when the
      // session has more and legacy mode is off.
      if (_hasNext)
      {
         _filters = _session.getFilters();
         _trailer = ByteFormatter.format(getTrailer().getText(), ((PdfSignature) _filters[0]).getSigner().getKey());
         if (XrefFlags.legacyFlag)
         {
            _trailer = ByteFormatter.format(getTrailer().getText());
         }
      }
      else
      {
         _trailer = ByteFormatter.format(getTrailer().getText());
      }
      _operands.putItem(1, _trailer);
      put(PdfNames.operandsKey, _operands);
   }

   /**
    * Smallest byte count that holds size: 255 gives 1, 256 gives 2, 65536 gives 3. The bound is a
    * long so the shift from 2^24 to 2^32 cannot overflow, which caps the result at 4 for any int.
    * Legacy mode always returns 1.
    */
   private int bytesNeeded(int size)
   {
      int count = 1;
      long index = 256;
      
      for (; !XrefFlags.legacyFlag && size >= index; )
      {
         index = index << 8;
         count++;
      }
      return count;
   }

   /**
    * The maxima start at 0, so negative values never widen a column, and an empty array gives
    * widths [1,1,1].
    */
   private int[] computeFieldWidths(final ContentState[] entries) throws PdfException, IOException
   {
      PdfArray _widths;
      PdfNumber _count;
      PdfNumber _index;
      PdfNumber _type;
      int _i, _max1, _max2, _c, _e, _flag;
      int _maxCount = 0;
      int _maxIndex = 0;

      for (_i = 0; _i < entries.length; _i++)
      {
         _c = entries[_i].getCount();
         if (_c > _maxCount)
         {
            _maxCount = _c;
         }
         _e = entries[_i].getIndex();
         if (_e > _maxIndex)
         {
            _maxIndex = _e;
         }
      }
      _widths = new PdfArray(3);
      // The mode column always gets width 1.
      _type = new PdfNumber((_flag = 1));
      _widths.add(_type);
      _count = new PdfNumber((_max1 = bytesNeeded(_maxCount)));
      _widths.add(_count);
      _index = new PdfNumber((_max2 = bytesNeeded(_maxIndex)));
      _widths.add(_index);
      // The widths are stored in the dictionary as well as returned, so readEntries can decode the
      // rows later.
      storeFieldWidths(_widths);
      final int _huh2[] = new int[3];
      _huh2[0] = _flag;
      _huh2[1] = _max1;
      _huh2[2] = _max2;
      return _huh2;
   }

   private void storeFieldWidths(final PdfArray widths) throws PdfException, IOException
   {
      put(PdfNames.fieldWidthsKey, widths);
   }

   /**
    * Loads the stored widths as ints; in normal mode a missing array raises message 0.
    */
   private int[]  getFieldWidths() throws PdfException, IOException
   {
      PdfArray _widths;
      PdfNumber _number;
      int _result[];
      int _huh;

      _widths =(PdfArray)get(PdfNames.fieldWidthsKey);
      if (!XrefFlags.legacyFlag)
      {
         if (_widths == null)
         {
            throw new PdfException(strings[0]);
         }
      }
      _result = new int[_widths.size()];
      
      // Filled from the last index down to 0; legacy mode skips the loop and leaves every width at
      // 0.
      for (_huh = _widths.size(); !XrefFlags.legacyFlag && --_huh >= 0; )
      {
         _number = (PdfNumber)_widths.getItem(_huh);
         _result[_huh] = _number.intValue();
         // Widths above 4 are only logged, not refused, because a 4-byte int is the most readField
         // can hold.
         if (_result[_huh] > 4)
         {
            DebugLog.error(strings[2], strings[1]);
         }
      }
      return _result;
   }

   /**
    * Builds the value big-endian, one byte per step: width 2 with bytes 0x01 0x2C gives 300.
    * Legacy mode reads nothing and returns 0.
    */
   private int readField(final InputStream stream, int count) throws IOException
   {
      int _result;

      for (_result = 0; !XrefFlags.legacyFlag && count > 0; --count)
      {
         _result = (_result << 8) | stream.read();
      }
      return _result;
   }

   /**
    * Writes the value's low width bytes, most significant first: 70000 (0x011170) at width 3
    * becomes 0x01, 0x11, 0x70.
    */
   private void writeField(final OutputStream out, final int value, int width) throws IOException
   {
      int _shift;

      // The shift starts at (width - 1) * 8, so width 3 uses shifts 16, 8 and 0; legacy mode
      // writes no bytes.
      for (_shift = (width - 1) << 3; !XrefFlags.legacyFlag && _shift >= 0; )
      {
         out.write((value >> _shift) & 0xff);
         _shift -= 8;
      }
   }
}
