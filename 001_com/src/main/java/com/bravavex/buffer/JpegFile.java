/*
 * Parses a JPEG byte stream into an ordered list of marker segments, lets callers search, add and
 * remove them, and writes the list back out as a JPEG stream. readSegments checks the leading
 * signature, then reads each length-prefixed segment, or for SOS everything left in the stream,
 * and appends each to the shared segments vector. insertSegment keeps an order: application
 * segments at the head sorted by kind, frame segments ahead of a trailing SOS, and other markers
 * next to their own kind or before the first frame or scan marker. write emits the signature and
 * then each stored segment with its marker and length. Exception and description texts come from
 * stringTable, which static initialisers fill when the class loads.
 */
package com.bravavex.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class JpegFile 
{
  /**
   * Every marker in the stream starts with this byte; readSegments also skips runs of it as fill
   * before a marker code.
   */
  public static final int MARKER_PREFIX = 0xFF;

  // the following markers have no length
  public static final int SOI = 0xD8;	// start of image
   
  public static final int EOI = 0xD9;   // end of image

  /**
   * Unlike the other stored kinds, SOS has no length field here: readSegments gives it everything
   * up to the end of the stream, and write emits its data without a length.
   */
  public static final int SOS = 0xDA;   // start of scan

  // markers not independent of encoding technique
  public static final int SOF0 = 0xC0;  // baseline

  public static final int SOF1 = 0xC1;  // extended sequential
  
  public static final int SOF2 = 0xC2;  // progressive
  
  public static final int SOF3 = 0xC3;  // lossless
  
  public static final int SOF5 = 0xC5; 
  
  public static final int SOF6 = 0xC6;
  
  public static final int SOF7 = 0xC7;
  
  /**
   * Handled exactly like the SOFn kinds everywhere in this class, as a frame marker for
   * insertSegment and copyFrom.
   */
  public static final int JPG = 0xC8;
  
  public static final int SOF9 = 0xC9;
  
  public static final int SOF10 = 0xCA;
  
  public static final int SOF11 = 0xCB;
  
  public static final int SOF13 = 0xCD;
  
  public static final int SOF14 = 0xCE;
  
  public static final int SOF15 = 0xCF;
  
  public static final int DHT = 0xC4;
  
  public static final int DAC = 0xCC;

  /**
   * Restart markers get no special handling here; inside the scan data they remain part of the
   * single SOS buffer.
   */
  public static final int RST0 = 0xD0;
  public static final int RST1 = 0xD1;
  public static final int RST2 = 0xD2;
  public static final int RST3 = 0xD3;
  public static final int RST4 = 0xD4;
  public static final int RST5 = 0xD5;
  public static final int RST6 = 0xD6;
  public static final int RST7 = 0xD7;
  
  public static final int DQT = 0xDB;
  
  public static final int DNL = 0xDC;
  
  public static final int DRI = 0xDD;
  
  public static final int DHP = 0xDE;
  
  public static final int EXP = 0xDF;

  /**
   * APP0 to APP15 are consecutive values, which lets insertSegment order application segments by
   * comparing kinds numerically.
   */
  public static final int APP0 = 0xE0;
  
  public static final int APP1 = 0xE1;
  
  public static final int APP2 = 0xE2;
  
  public static final int APP3 = 0xE3;
  
  public static final int APP4 = 0xE4;
  
  public static final int APP5 = 0xE5;
  
  public static final int APP6 = 0xE6;
  
  public static final int APP7 = 0xE7;
  
  public static final int APP8 = 0xE8;
  
  public static final int APP9 = 0xE9;
  
  public static final int APP10 = 0xEA;
  
  public static final int APP11 = 0xEB;
  
  public static final int APP12 = 0xEC;
  
  public static final int APP13 = 0xED;
  
  public static final int APP14 = 0xEE;
 
  public static final int APP15 = 0xEF;

  /**
   * COM is not named in any switch, so insertSegment places it by the general rule and copyFrom
   * drops it.
   */
  public static final int COM = 0xFE;

  public static final int STATE_CLEAR = 0;
  public static final int STATE_SET = 1;
  public static final int STATE_TWO = 2;
  public static final int STATE_THREE = 3;

  /**
   * Seventeen message texts, one per static block at the end of the class; toString and the
   * exception paths use them by fixed index, so each index must keep its meaning.
   */
  private static final String[] stringTable = new String[17];

  /**
   * Segments in the order write emits them; readSegments does not store the SOI marker, because
   * write emits that itself. Every method here shares this one vector.
   */
  protected Vector segments = new Vector();

  /**
   * Stays null until resetProperties is called; toString prints a separate line for that case.
   */
  protected GlyphBitmap properties = null;

  /**
   * Returns byte 11 of the first APP14 segment's data, 0 when no APP14 is read, or 10 when an APP0
   * is present. The value comes from a signed byte, so stored values 128 to 255 come back
   * negative. The stream must support mark and reset.
   */
  public static int readAdobeTransform (InputStream in) throws FormatException, IOException
  {
    int transform = 0;
    // reset is only guaranteed while no more than 4096 bytes have been read. readSegments stops
    // after the segment that takes its count past 2048 bytes, but one long segment can still go
    // beyond the limit.
    in.mark(4096);
    try
    {
      // A throwaway instance, so this static method shares no segment state with any other
      // JpegFile.
      JpegFile file = new JpegFile();
      // With APP14 as the break marker, reading stops once APP14 is stored, at SOS, or past 2048
      // bytes, so later segments are never parsed.
      file.readSegments(in, JpegFile.APP14);
      // an APP0 segment takes precedence over the APP14 data
      if (file.findSegment (JpegFile.APP0) != null)
        return 10;
      // Reached only when no APP0 was read before the stop point.
      DataBuffer app14 = file.findSegment (JpegFile.APP14);

      if (app14 != null)
      {
        byte[] data = app14.getData ();
        // Byte 11 needs at least 12 bytes, so shorter data is reported as a format error instead
        // of an index exception.
        if (data == null || data.length < 12)
          throw new FormatException (stringTable[0]);
        transform = data[11];
      }
    }
    finally
    {
      // Runs on every exit, including the early APP0 return and thrown exceptions, so the caller
      // can read the stream again from the mark.
      in.reset ();
    }
    return transform;
  }

  /** 
   * Returns a user-friendly description of the JPEG's 
   * structure, as revealed by the JPEG markers. 
   * 
   * @return the user-friendly description of the JPEG 
   */
  public String toString ()
  {    
    // Builds one block per segment: its index, one chosen info value, then every key/value pair.
    // After that it lists the properties, or a line saying there are none, and finally a value
    // taken from the first text segment.
    StringBuffer buffer = new StringBuffer ();
    Vector buffers = getSegments ();
    for (int count = 0; count < buffers.size (); count++)
    {
      DataBuffer buff = (DataBuffer) buffers.elementAt (count);
      HashMap map2 = buff.getInfo ();
      buffer.append (new StringBuffer ().append (stringTable[3]).append (count).append (stringTable[2]).toString ()).append ('\n');
      // Prints one fixed key's value ahead of the full listing, so if that key is in the map it
      // appears again in the loop below.
      buffer.append (new StringBuffer ().append (stringTable[13]).append (map2.get (stringTable[9])).toString ()).append ('\n');      
      
      // HashMap iteration order is unspecified, so the order of these lines can change with the
      // map's contents or the JVM.
      for (Iterator it = map2.keySet ().iterator (); it.hasNext ();)
      {
        Object key = it.next ();
        Object value = map2.get (key);
        buffer.append (new StringBuffer ().append (stringTable[10]).append (key).append (stringTable[4]).append (value).append ("").toString ()).append ('\n');      
      }
    }
    
    GlyphBitmap props = getProperties ();
    if (props == null)
    {
      buffer.append (stringTable[11]).append ('\n');      
    }
    else
    {
      HashMap map = props.describe ();
      buffer.append (stringTable[8]).append ('\n');      
      for (Iterator it = map.keySet ().iterator (); it.hasNext ();)
      {
        Object key = it.next ();
        Object value = map.get (key);
        buffer.append (new StringBuffer ().append (stringTable[10]).append (key).append (stringTable[4]).append (value).append ("").toString ()).append ('\n');      
      }
    }

    // Without a text segment, the description stops after the properties.
    RecordStore text = findTextSegment ();
    if (text == null)
      return buffer.toString ();

    String color0 = stringTable[6];
    String color1 = stringTable[5];
    
    // These calls change the text segment's state each time toString runs, before one value is
    // read back for the last line.
    text.setValue ( color0, color1);
    text.addValue (stringTable[12], stringTable[7]);
    buffer.append (new StringBuffer ().append (stringTable[1]).append (text.getValue (color0)).toString ()).append ('\n');      
    
    return buffer.toString ();
  }

  /**
   * Replaces the properties with a fresh instance.
   */
  public void resetProperties ()
  {
    // Replaces the object rather than clearing it, so a GlyphBitmap obtained earlier from
    // getProperties is no longer this file's properties.
    properties = new GlyphBitmap ();
  }

  /**
   * Returns the properties of this JPEG.
   *
   * @return the properties (or <code>null</code>)
   */
  public GlyphBitmap getProperties ()
  {
    return properties;
  }

  /**
   * Returns all the markers from this JPEG.
   *
   * @return the markers
   */
  public Vector getSegments ()
  {
    // Returns the live vector rather than a copy; changes made through it affect what write emits
    // and what the find methods see.
    return segments;
  }

  /**
   * Attempt to find a segment within the JPEG.
   *
   * @param kind the kind of segment to find
   * @return the given segment that was found (or <code>null</code>)
   */
  public DataBuffer findSegment (int kind)
  {
    // Linear scan in list order, so when a kind repeats only its first occurrence is returned.
    for (int count = 0; count < segments.size (); count++)
    {
      DataBuffer segment = (DataBuffer) segments.elementAt (count);
      if (segment.kind == kind)
        return segment;
    }
    return null;
  }

  /**
   * Finds all the markers matching a given marker type.
   *
   * @param kind the kind of marker to find
   */
  public Vector findAllSegments (int kind)
  {
    // A null prefix makes findMatchingSegments accept every segment of the kind.
    return findMatchingSegments (kind, null);
  }

  /**
   * Finds all the markers matching a given marker type.
   * Optionally only those whose text starts with the given string.
   *
   * @param kind the kind of marker to find
   * @param pre the text to look for (or <code>null</code>)
   */
  public Vector findMatchingSegments (int kind, String pre)
  {
    // Matches keep list order; when nothing matches the result is an empty vector, not null.
    Vector matches = new Vector ();
    for (int count = 0; count < segments.size (); count++)
    {
      DataBuffer segment = (DataBuffer) segments.elementAt (count);
      
      // check the class
      if (segment.kind == kind)
      {
        if (pre == null)
        {
          matches.add (segment);
        }
        else
        {
          // Compares the segment's text from offset 0 over the prefix's length, as
          // DataBuffer.readString returns it, with String.equals.
          String temp = segment.readString (0, pre.length ());
          if (temp.equals (pre))
            matches.add (segment);
        }
      }
    }
    return matches;
  }

  /**
   * Find the frame marker
   *
   * @return the frame segment
   */
  public FrameSegment findFrame ()
  {
    // Matches by runtime type rather than by kind value, so the result depends on how each segment
    // object was created; copyFrom builds FrameSegment objects for SOFn kinds.
    int count = 0; 
    while (count < segments.size ())
    {
      boolean b_find = 
          (((DataBuffer) segments.elementAt (count)) instanceof FrameSegment);
      if (b_find)
      {
        return (FrameSegment) segments.elementAt (count);
      }
      count++;
    }
    return null;
  }

  /**
   * Find the start of image marker
   *
   * @return the start segment
   */
  public StartSegment findStartSegment ()
  {
    // Same type-based scan as findFrame; copyFrom places a StartSegment at the head of its list.
    int count = 0;
    while (count < segments.size ())
    {
      boolean b_find = 
          (((DataBuffer) segments.elementAt (count)) instanceof StartSegment);
      if (b_find)
      {
        return (StartSegment) segments.elementAt (count);
      }
      count++;
    }
    return null;
  }

  /**
   * Finds the first Tiff metadata segment.
   *
   * @return the Tiff metadata segment (or <code>null</code>)
   */
  public TiffMetadata findDataSegment ()
  {
    // First segment whose runtime type is TiffMetadata, regardless of its kind value.
    int count = 0; 
    while (count < segments.size ())
    {
      boolean b_find = 
          (((DataBuffer) segments.elementAt (count)) instanceof TiffMetadata);
      if (b_find)
      {
        return (TiffMetadata) segments.elementAt (count);
      }
      count++;
    }
    return null;
  }

  /**
   * Finds the first text segment.
   *
   * @return the text segment (or <code>null</code>)
   */
  public RecordStore findTextSegment ()
  {
    // First segment whose runtime type is RecordStore; toString relies on this to find the segment
    // it updates and prints.
    int count = 0; 
    while (count < segments.size ())
    {
      boolean b_find = 
          (((DataBuffer) segments.elementAt (count)) instanceof RecordStore);
      if (b_find)
      {
        return (RecordStore) segments.elementAt (count);
      }
      count++;
    }
    return null;
  }

  /**
   * Removes the given marker from the JPEG.
   *
   * @param segment the marker to remove
   */
  public void removeSegment (DataBuffer segment)
  {         
    // Vector.remove(Object) compares with equals and drops only the first equal element; nothing
    // happens if the segment is absent.
    segments.remove (segment);
  }

  /**
   * Removes ALL of the given marker type from the JPEG.
   *
   * @param kind the marker type to be removed entirely from the JPEG
   */
  public void removeSegments (int kind)
  {
    // Removes in place while walking by index, so the loop bound is re-read from size() on every
    // pass.
    for (int count = 0; count < segments.size (); count++)
    {
      DataBuffer segment = (DataBuffer) segments.elementAt (count);
      if (segment.kind == kind)
      {
        // Vector.remove(int) shifts later elements down by one. The decrement below re-checks this
        // index, so kinds [A, A, B] end as [B] rather than [A, B].
        segments.remove (count);
        count--; // redo this entry
      }
    }
  }

  /**
   * Adds the given marker to the JPEG.
   * A new frame or scan marker replaces any previous one.
   *
   * @param segment the marker to add
   */
  public void insertSegment (DataBuffer segment)
  {
    // Frame, scan and application kinds return from inside the switch; every other kind breaks out
    // to the general placement loop below.
    switch (segment.kind)
    {
      case SOF0:
      case SOF1:
      case SOF2:
      case SOF3:
      case SOF5:
      case SOF6:
      case SOF7:
      case JPG:
      case SOF9:
      case SOF10:
      case SOF11:
      case SOF13:
      case SOF14:
      case SOF15:
        // remove any previous SOFx segments
        removeSegments (SOF0);
        removeSegments (SOF1);
        removeSegments (SOF2);
        removeSegments (SOF3);
        removeSegments (SOF5);
        removeSegments (SOF6);
        removeSegments (SOF7);
        removeSegments (JPG);
        removeSegments (SOF9);
        removeSegments (SOF10);
        removeSegments (SOF11);
        removeSegments (SOF13);
        removeSegments (SOF14);
        removeSegments (SOF15);
        // For example, [APP0, DQT, SOS] plus a new SOF0 becomes [APP0, DQT, SOF0, SOS]; with no
        // trailing SOS, the frame is appended.
        if (segments.size () > 0)
        {
          int kind = ((DataBuffer) segments.elementAt (segments.size () - 1)).kind;
          if (kind == SOS)
            // keep the SOS segment last
            segments.insertElementAt (segment, segments.size () - 1);
          else
            segments.add (segment);
        }
        else
          segments.add (segment);
        return;

      // Keeps at most one scan segment and puts it last; later frame, APP and general inserts are
      // placed ahead of it.
      case SOS:
        removeSegments (SOS);
        segments.add (segment);
        return;

      case APP0:
      case APP1:
      case APP2:
      case APP3:
      case APP4:
      case APP5:
      case APP6:
      case APP7:
      case APP8:
      case APP9:
      case APP10:
      case APP11:
      case APP12:
      case APP13:
      case APP14:
      case APP15:
        // add these in order 
        boolean comp = false;
        // The new segment goes before the first APP segment with a higher kind, or before the
        // first non-APP segment. An equal kind is passed over, so a repeat lands after the
        // existing ones. For example, [APP0, APP2, DQT] plus APP1 gives [APP0, APP1, APP2, DQT].
        appLoop:
        for (int count1 = 0; count1 < segments.size (); count1++)
        {
          DataBuffer test1 = (DataBuffer) segments.elementAt (count1);
          switch (test1.kind)
          {
            case APP0:
            case APP1:
            case APP2:
            case APP3:
            case APP4:
            case APP5:
            case APP6:
            case APP7:
            case APP8:
            case APP9:
            case APP10:
            case APP11:
            case APP12:
            case APP13:
            case APP14:
            case APP15:
              if (segment.kind < test1.kind)
              {
                segments.insertElementAt (segment, count1);
                comp = true;
                break appLoop;
              }
              break;
            default:
              segments.insertElementAt (segment, count1);
              comp = true;
              break appLoop;
          }
        }
        // Reached when the list is empty or holds only APP segments whose kinds are not above the
        // new one.
        if (!comp)
          segments.add (segment);
        return;

      // Kinds such as DQT, DHT, DRI and COM fall through to the general placement below.
      default:
        break;
    }

    // other markers go after those of the same kind, or else
    // before the first frame or scan marker
    boolean found = false;
    boolean inserted = false;
    // After a segment of the same kind has been seen, the new one goes right after that contiguous
    // run. Otherwise it goes before the first frame or scan marker. For example, [APP0, DQT, DHT,
    // SOF0, SOS] plus DQT gives [APP0, DQT, DQT, DHT, SOF0, SOS].
    scan:
    for (int count = 0; count < segments.size (); count++)
    {
      DataBuffer test = (DataBuffer) segments.elementAt (count);
      if (test.kind == segment.kind)
      {
        found = true;
        continue;
      }
      if (found)
      {
        segments.insertElementAt (segment, count);
        inserted = true;
        // This plain break leaves the for loop, since it is not inside the switch.
        break;
      }
      switch (test.kind)
      {
        case SOF0:
        case SOF1:
        case SOF2:
        case SOF3:
        case SOF5:
        case SOF6:
        case SOF7:
        case JPG:
        case SOF9:
        case SOF10:
        case SOF11:
        case SOF13:
        case SOF14:
        case SOF15:
        case SOS:
          segments.insertElementAt (segment, count);
          inserted = true;
          break scan;
        default:
          break;
      }
    }
    // Also covers an empty list, a list with no frame or scan marker, and a same-kind run that
    // ends the list.
    if (!inserted)
      segments.add (segment);
  }

  /**
   * Copies the frame, table and scan markers of the given JPEG into this one.
   * 
   * @param file the file to copy
   */
  public void copyFrom (JpegFile file) throws FormatException
  {
    // The source must be another JpegFile with at least one segment. If the source were this file,
    // segments.clear() would empty it, and elementAt(0) on an empty vector throws
    // ArrayIndexOutOfBoundsException.
    Vector lists = file.getSegments ();
    segments.clear ();
    DataBuffer base = (DataBuffer) lists.elementAt (0);
    // The new list always starts with a StartSegment: one built from the source's first segment
    // when that is a StartSegment, otherwise a default one.
    if (base instanceof StartSegment)
      segments.add (new StartSegment (base.getData (), this));
    else
      segments.add (new StartSegment (this));

    for (int count = 0; count < lists.size (); count++)
    {
      base = (DataBuffer) lists.elementAt (count);
      int kind = base.getKind ();
      // Builds new segment objects from each kept segment's kind and data, in source order. Frame
      // kinds become FrameSegment, the listed table and scan kinds become plain DataBuffer, and
      // APPn, COM and any other kind are dropped.
      switch (kind)
      {
        case SOF0:
        case SOF1:
        case SOF2:
        case SOF3:
        case SOF5:
        case SOF6:
        case SOF7:
        case JPG:
        case SOF9:
        case SOF10:
        case SOF11:
        case SOF13:
        case SOF14:
        case SOF15:
          segments.add (new FrameSegment (base.getKind (), base.getData (), this));
          break;
        case DRI:
        case SOS:
        case DNL:
        case EXP:
        case DAC:
        case DHT:
        case DQT:
        case DHP:
          segments.add (new DataBuffer (base.getKind (), base.getData (), this));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Reads the set of markers from the given file.
   *
   * @param in the data stream containing the JPEG
   */
  public void readSegments (InputStream in) throws IOException, FormatException
  {
    // -1 turns off the early stops, so reading continues through SOS to the end of the stream.
    readSegments (in, -1);
  }

  /**
   * Reads the set of markers from the given file.
   *
   * @param in the data stream containing the JPEG
   * @param break_segment the marker to stop at, or -1 to read everything
   */
  public void readSegments (InputStream in, int break_segment)  throws IOException, FormatException
  {
    // postSig counts the bytes consumed, including the two signature bytes, and is only checked
    // when a break marker is given.
    segments.clear ();
    int postSig = 0;
    int lead = in.read ();
    postSig++;
    int dat1 = in.read ();
    postSig++;
    // The stream must open with 0xFF then SOI; anything else, including an empty stream returning
    // -1, is a format error.
    if ((lead != MARKER_PREFIX) || (dat1 != SOI))
      throw new FormatException (stringTable[15]);

    while (true)
    {
      // A byte other than 0xFF where a marker should start, including -1 at end of stream, is a
      // format error.
      int ident = in.read ();
      postSig++;
      if (ident != MARKER_PREFIX)
        throw new FormatException (stringTable[14]);
      // skip any 0xFF fill bytes prior to segment
      while (ident == MARKER_PREFIX)
      {
        ident = in.read ();
        postSig++;
      }
      // The stream ended right after one or more 0xFF bytes, so no marker code followed.
      if (ident == -1)
        throw new FormatException (stringTable[16]);

      byte[] buffer;
      if (ident == SOS)
      {
        // start of scan swallows everything after it
        if (break_segment != -1)
          return;
      
        // With a break marker the method has already returned, without storing SOS or reading its
        // data. Otherwise the rest of the stream is read in 64 KiB chunks, and each chunk's actual
        // count is kept because read may fill it only partly.
        Vector buffers = new Vector ();
        Vector chunks = new Vector ();
        int read;
        do
        {
          byte[] chunk = new byte[0x10000];
          read = in.read (chunk);
          if (read != -1)
          {
            postSig += read;
            buffers.add (chunk);
            chunks.add (new Integer (read));
          }
        }
        while (read != -1);

        // The recorded counts give the exact total. For example, reads of 65536 and 1000 bytes
        // give 66536, and only those bytes are copied in order into the final array.
        int total = 0;
        for (int count = 0; count < chunks.size (); count++)
        {
          total += ((Integer) chunks.elementAt (count)).intValue ();
        }                  
        buffer = new byte[total];
        int skip = 0;
        for (int count = 0; count < buffers.size (); count++)
        {
          byte[] read_buffer = (byte[]) buffers.elementAt (count);
          int read_count = ((Integer) chunks.elementAt (count)).intValue ();
          System.arraycopy (read_buffer, 0, buffer, skip, read_count);
          skip += read_count;
        }                  
      }
      else
      {
        // The length is big-endian and counts its own two bytes: bytes 0x00 0x10 give 16, which
        // leaves 14 data bytes. If the stream ends on the first length byte, the sum is negative
        // and fails the check below.
        int size = in.read ();
        size *= 0x100;
        size += in.read ();
        postSig += 2;
        // Rejecting sizes under 2 also stops a negative array size on the next lines.
        if (size < 2)
          throw new FormatException (stringTable[14]);
        int data_size = size - 2;
        buffer = new byte[data_size];
        // A single read must deliver all data_size bytes; a shorter return, whether from a
        // truncated stream or a partial read, is reported as a format error. A zero-length buffer
        // reads 0 bytes and passes.
        int read = in.read (buffer);
        postSig += read;
        if (read != data_size)
          throw new FormatException (stringTable[16]);
      }

      // probe the signatures of known application segments;
      // every segment is stored as a plain DataBuffer
      byte probe;
      switch (ident)
      {
        case APP0:
          if ((buffer.length > 4) && (buffer[0] == 0x4A) && (buffer[1] == 0x46) && (buffer[2] == 0x49) && (buffer[3] == 0x46))
            probe = buffer[4];
          break;
        case APP1:
          if ((buffer.length > 5) && (buffer[0] == 0x45) && (buffer[1] == 0x78) && (buffer[2] == 0x69) && (buffer[3] == 0x66) && (buffer[4] == 0))
            probe = buffer[5];
          break;
        case APP13:
          if ((buffer.length > 13) && (buffer[0] == 0x50) && (buffer[1] == 0x68) && (buffer[2] == 111) && (buffer[3] == 116) && (buffer[4] == 111) && (buffer[5] == 115) && (buffer[6] == 104) && (buffer[7] == 111) && (buffer[8] == 112) && (buffer[9] == 0x20) && (buffer[10] == 0x33) && (buffer[11] == 0x2E) && (buffer[12] == 0x30))
            probe = buffer[13];
          break;
        default:
          break;
      }

      // The segment is stored before the stop checks, so the break marker's own segment is part of
      // the list.
      DataBuffer segment = new DataBuffer (ident, buffer, this);
      segments.add (segment);

      // With a break marker, reading stops at that marker or after the first segment that takes
      // the consumed count past 0x800 (2048 bytes).
      if (break_segment != -1)
      {
        if (ident == break_segment)
          return;
        if (postSig > 0x800)
          return;
      }
      // Without a break marker this is the normal end, since the scan data has already consumed
      // the rest of the stream.
      if (segment.kind == SOS)
        return;
    }
  }

  /**
   * Writes the two signature bytes, then for each segment 0xFF, its kind, a two-byte big-endian
   * length of data plus two (left out for SOS), and the data.
   */
  public boolean write (OutputStream out) throws IOException, FormatException
  {
    // write the basic JPEG header
    out.write (0xFF);
    out.write (0xD8);

    // write all the JPEG segments
    for (int count = 0; count < segments.size (); count++)
    {
      DataBuffer segment = (DataBuffer) segments.elementAt (count);
      out.write (0xFF);
      // OutputStream.write(int) writes only the low eight bits of kind.
      out.write (segment.kind);
      byte[] bytes = segment.getData ();
      // no length for SOS data
      if (segment.kind != SOS)
      {
        // + binds tighter than &, so this is (length + 2) & 0xFF00; 14 data bytes give 16, written
        // as 0x00 then 0x10.
        out.write ((bytes.length + 2 & 0xFF00) >> 8);
        out.write ((bytes.length + 2 & 0x00FF) >> 0);
      }
      out.write (bytes);
    }
    return false;
  }

  // decode the message table
  static
  {
    // Each static block fills one stringTable slot: it XORs every character with a key chosen by
    // its position modulo 5, then interns the result. The blocks run in textual order during class
    // initialisation, before any method can read the table; this one fills slot 0, the error for
    // short APP14 data.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[0] = temp2;
  }

  static
  {
    // Same transform, for slot 1: the label toString prints ahead of the text segment's value.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[1] = temp2;
  }

  static
  {
    // Slot 2 closes each segment's header line in toString.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[2] = temp2;
  }

  static
  {
    // Slot 3 opens each segment's header line, before the index.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[3] = temp2;
  }

  static
  {
    // Slot 4 separates key from value in every key/value line.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[4] = temp2;
  }

  static
  {
    // Slot 5 is the second argument toString passes to setValue.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[5] = temp2;
  }

  static
  {
    // Slot 6 is the key toString both sets and reads back on the text segment.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[6] = temp2;
  }

  static
  {
    // Slot 7 is the value toString passes to addValue.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[7] = temp2;
  }

  static
  {
    // Slot 8 heads the properties listing when properties exist.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[8] = temp2;
  }

  static
  {
    // Slot 9 is the key looked up in each segment's info map for the second line of its block.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[9] = temp2;
  }

  static
  {
    // Slot 10 opens every key/value line, for both segment info and properties.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[10] = temp2;
  }

  static
  {
    // Slot 11 is printed when properties is null.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[11] = temp2;
  }

  static
  {
    // Slot 12 is the key toString passes to addValue.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[12] = temp2;
  }

  static
  {
    // Slot 13 prefixes the info value printed under each segment header.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[13] = temp2;
  }

  static
  {
    // Slot 14 is the format error for a missing 0xFF marker prefix and for a length below 2.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[14] = temp2;
  }

  static
  {
    // Slot 15 is the format error for a stream that does not open with the SOI signature.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[15] = temp2;
  }

  static
  {
    // Slot 16 is the format error for a stream that ends after fill bytes and for short segment
    // data.
    char[] temp = "".toCharArray ();
    for (int count = 0; count < temp.length; count++)
    {
      temp[count] = (char) (temp[count] ^ ((count%5 == 1)?0x2:
                                           (count%5 == 2)?0x57:
                                           (count%5 == 3)?0x4c:
                                           (count%5 == 4)?0x50:
                                           0x4c
                                           ));
    }
    String temp2 = new String (temp).intern ();
    stringTable[16] = temp2;
  }

}
