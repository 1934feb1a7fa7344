/*
 * Parses and rebuilds a TIFF-structured metadata segment held in a DataBuffer created with marker
 * 0xE1. decode checks a six-byte header, the byte-order mark and the value 42, then readIfd walks
 * the first directory and the one it links to, recursing into nested directories named by pointer
 * tags and storing each known tag's value in the values map by tag name. Callers read or change
 * values through the typed getters and the put/add methods, and every mutator clears loaded. load
 * serializes the map back into the buffer through writeIfd, laying entries out in TagTable order.
 * The bigEndian flag, set by decode, governs byte order in both directions.
 */
package com.bravavex.buffer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
* This class extracts the tags from a TIFF header
*/

public class TiffMetadata extends DataBuffer {

  /**
   * Byte order for every multi-byte read and write; decode sets it from the 0x4D4D or 0x4949 mark
   * and load writes the matching mark back.
   */
  protected boolean bigEndian;
  /**
   * Tag name to value: an Integer for a single integer, a String for types 2 and 7, a HashMap of
   * quotient, numerator and denominator for a rational, and a Vector for several values or a tag
   * seen more than once; raw strip and JPEG bytes also land here as strings under
   * encodedStrings[4] and encodedStrings[15].
   */
  protected HashMap values;

  public static final int NOT_FOUND = -1;

  public TiffMetadata() {
    this(null);
  }

  /**
   * The jpegFile argument is not used here; the object starts with an empty map, little-endian
   * order and loaded false, so nothing is serialized until load runs.
   */
  public TiffMetadata(JpegFile jpegFile) {
    super(0xE1);
    bigEndian = false;
    values = new HashMap();
    loaded = false;
  }
  
  /**
   * Unlike the other constructor this one does not create the values map itself; decode is what
   * assigns it.
   */
  public TiffMetadata(byte[] buffer, JpegFile jpegFile) throws FormatException {
    super(0xE1, buffer, jpegFile);
  }

  public HashMap getInfo() {
    // Starts from the superclass map, adds one fixed entry, then copies every value keyed by the
    // key's string form.
    HashMap metaInfo = super.getInfo();
    metaInfo.put(encodedStrings[29], encodedStrings[28]);
    for (Iterator i = values.keySet().iterator(); i.hasNext();) {
      Object key = i.next();
      metaInfo.put(key.toString(), values.get(key));
    }
    // Entries under encodedStrings[15] and encodedStrings[30], when present, are replaced by
    // encodedStrings[31], so their raw content is not returned.
    if (metaInfo.containsKey(encodedStrings[15])) {
      metaInfo.put(encodedStrings[15], encodedStrings[31]);
    }
    if (metaInfo.containsKey(encodedStrings[30])) {
      metaInfo.put(encodedStrings[30], encodedStrings[31]);
    }
    return metaInfo;
  }

  public HashMap getValues() {
    return values;
  }

  public Object getValue(String key) {
    Object value = values.get(key);
    return value;
  }
  
  public String getString(String key) {
    Object value = values.get(key);
    if (value == null) return null;
    return value.toString();
  }
  
  /**
   * An Integer is returned as is; a rational map yields its quotient truncated, so 7/2 stored as
   * 3.5 gives 3; Strings and Vectors fall through to def.
   */
  public int getInt(String key, int def) {
    Object value = values.get(key);
    if (value != null) {
      if (value instanceof Integer) return ((Integer) value).intValue();
    }
    if (value == null) return def;
    if (value instanceof HashMap) {
      HashMap hm = (HashMap) value;
      Double decimal = (Double) hm.get(encodedStrings[10]);
      return decimal.intValue();
    }
    return def;
  }

  /**
   * Same rules as getInt, but a rational keeps its fraction: 7/2 gives 3.5.
   */
  public double getDouble(String key, double def) {
    Object value = values.get(key);
    if (value != null) {
      if (value instanceof Integer) return ((Integer) value).doubleValue();
    }
    if (value == null) return def;
    if (!(value instanceof HashMap)) return def;
    HashMap hm = (HashMap) value;
    Double decimal = (Double) hm.get(encodedStrings[10]);
    return decimal.doubleValue();
  }
  
  /**
   * Clearing loaded marks the serialized bytes as out of date with the map.
   */
  public void remove(String key) {
    values.remove(key);
    loaded = false;
  }

  public void put(String key, Object val) {
    values.put(key, val);
    loaded = false;
  }

  /**
   * Keeps every value given for a key: the first is stored alone, the second turns the entry into
   * a Vector of both, later ones are appended; addInt("k",1) then addInt("k",2) leaves Vector
   * [1,2].
   */
  public void addValue(String key, Object val) {
    Object obj = values.get(key);
    if (obj == null) {
      values.put(key, val);
      loaded = false;
      return;
    }
    if (obj instanceof Vector) {
      Vector vec = (Vector) obj;
      vec.add(val);
      loaded = false;
      return;
    }
    Vector vec = new Vector();
    vec.add(obj);
    vec.add(val);
    values.put(key, vec);
    loaded = false;
  }

  /**
   * Goes through put, so any earlier value for the key is replaced.
   */
  public void addString(String key, String val) {
    put(key, val);
  }
  
  /**
   * Goes through addValue, so earlier values for the key are kept.
   */
  public void putString(String key, String val) {
    addValue(key, val);
  }

  public void putInt(String key, int val) {
    put(key, new Integer(val));
  }

  public void addInt(String key, int val) {
    addValue(key, new Integer(val));
  }

  /**
   * Stored as a rational whose denominator may grow to 10^5 while searching for an exact match.
   */
  public void putDecimal(String key, double val) {
    put(key, toRational(val, 5));
  }

  public void addDecimal(String key, double val) {
    addValue(key, toRational(val, 5));
  }

  /**
   * Goes through put, replacing any earlier value.
   */
  public void addRational(String key, double val, int sig) {
    put(key, toRational(val, sig));
  }

  /**
   * Goes through addValue, accumulating with earlier values.
   */
  public void putRational(String key, double val, int sig) {
    addValue(key, toRational(val, sig));
  }

  /**
   * Reads one directory at offset, measured from start, and returns the offset of the next
   * directory taken from the four bytes after the last entry. Each entry is 12 bytes: tag, type,
   * count, then either the data itself or an offset to it.
   */
  protected int readIfd(int start, int offset, String ifdType)   throws FormatException {
    int pos = offset;
    // Resolves tag numbers to names for this directory type; a tag it does not know aborts the
    // whole decode with a FormatException.
    TagTable tagTable = new TagTable(ifdType);

    // The leading short is the number of entries that follow.
    int index = readShortEndian(start + pos, bigEndian);
    pos += 2;

    // These collect the strip and JPEG interchange pointers and lengths; the bytes they point to
    // are read only after all entries, once both halves of each pair are known.
    int stripOffsets = 0;
    int stripByteCounts = 0;
    int jpegIFOffset = 0;
    int jpegIFByteCount = 0;
    
    for (int i = 0; i < index; i++) {
      int tag = readShortEndian(start + pos, bigEndian);
      pos += 2;
      int type = readShortEndian(start + pos, bigEndian);
      pos += 2;
      int count = readIntEndian(start + pos, bigEndian);
      pos += 4;
      // Holds the integer of a count-1 entry and is what the pointer and strip tags below use; for
      // any other entry it stays 0.
      int value = 0;
      // TIFF types run from 1 to 12; anything else is not a valid entry.
      if (type < 1 || type > 12)
        throw new FormatException(encodedStrings[14]);
      // Computed in long so a huge count cannot wrap: a count of 2^29 with an element size of 8
      // gives 2^32, which is rejected. A count of zero, or one read as negative, gives a size of
      // zero or less and is rejected too.
      long byteSize = (long) TagInfo.sizeOf(type) * count;
      if (byteSize > Integer.MAX_VALUE)
        throw new FormatException(encodedStrings[2]);
      int size = (int) byteSize;
      int offsetOrData;
      // data of up to 4 bytes is stored in the entry itself
      if (size > 0 && size <= 4)
        offsetOrData = pos;
      else if (size <= 0)
        throw new FormatException(encodedStrings[2]);
      else
        offsetOrData = readIntEndian(start + pos, bigEndian);
      // The value-or-offset field always takes four bytes, whether inline data filled it or not.
      pos += 4;

      Object data = null;
      // Types 1 and 6 are read as bytes, 3 and 8 as shorts, 4 and 9 as ints, 5 and 10 as
      // numerator/denominator pairs, and 2 and 7 as strings of count bytes.
      switch (type) {
        case 1 :
          {
            if (count == 1) {
              value = readByte(start + offsetOrData);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readByte(start + offsetOrData)));
              offsetOrData++;
            }
          }
          break;
        case 2 :
          data = readString(start + offsetOrData, count);
          break;
        case 3 :
          {
            if (count == 1) {
              value = readShortEndian(start + offsetOrData, bigEndian);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readShortEndian(start + offsetOrData, bigEndian)));
              offsetOrData += 2;
            }
          }
          break;
        case 4 :
          {
            if (count == 1) {
              value = readIntEndian(start + offsetOrData, bigEndian);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readIntEndian(start + offsetOrData, bigEndian)));
              offsetOrData += 4;
            }
          }
          break;
        case 5 :
          {
            int rationalNumerator;
            if (count == 1) {
              rationalNumerator = readIntEndian(start + offsetOrData, bigEndian);
              int rationalDenominator = readIntEndian(start + offsetOrData + 4, bigEndian);
              HashMap h = new HashMap();
              // A rational is kept as a map of quotient, numerator and denominator; 72/1 becomes
              // 72.0, 72 and 1.
              h.put(encodedStrings[10], new Double((double) rationalNumerator / rationalDenominator));
              h.put(encodedStrings[3], new Integer(rationalNumerator));
              h.put(encodedStrings[7], new Integer(rationalDenominator));
              data = h;
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              rationalNumerator = readIntEndian(start + offsetOrData, bigEndian);
              int rationalDenominator = readIntEndian(start + offsetOrData + 4, bigEndian);
              offsetOrData += 8;
              HashMap h = new HashMap();
              h.put(encodedStrings[10], new Double((double) rationalNumerator / rationalDenominator));
              h.put(encodedStrings[3], new Integer(rationalNumerator));
              h.put(encodedStrings[7], new Integer(rationalDenominator));
              ((Vector) data).add(h);
            }
          }
          break;
        case 6 :
          {
            if (count == 1) {
              value = readByte(start + offsetOrData);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readByte(start + offsetOrData)));
              offsetOrData++;
            }
          }
          break;
        case 7 :
          data = readString(start + offsetOrData, count);
          break;
        case 8 :
          {
            if (count == 1) {
              value = readShortEndian(start + offsetOrData, bigEndian);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readShortEndian(start + offsetOrData, bigEndian)));
              offsetOrData += 2;
            }

          }
          break;
        case 9 :
          {
            if (count == 1) {
              value = readIntEndian(start + offsetOrData, bigEndian);
              data = new Integer(value);
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              ((Vector) data).add(new Integer(readIntEndian(start + offsetOrData, bigEndian)));
              offsetOrData += 4;
            }
          }
          break;
        case 10 :
          {
            int signedRationalNumerator;
            if (count == 1) {
              signedRationalNumerator = readIntEndian(start + offsetOrData, bigEndian);
              int signedRationalDenominator = readIntEndian(start + offsetOrData + 4, bigEndian);
              HashMap h = new HashMap();
              h.put(encodedStrings[10], new Double((double) signedRationalNumerator / signedRationalDenominator));
              h.put(encodedStrings[3], new Integer(signedRationalNumerator));
              h.put(encodedStrings[7], new Integer(signedRationalDenominator));
              data = h;
              break;
            }
            data = new Vector();
            for (int j = 0; j < count; j++) {
              signedRationalNumerator = readIntEndian(start + offsetOrData, bigEndian);
              int signedRationalDenominator = readIntEndian(start + offsetOrData + 4, bigEndian);
              offsetOrData += 8;
              HashMap h = new HashMap();
              h.put(encodedStrings[10], new Double((double) signedRationalNumerator / signedRationalDenominator));
              h.put(encodedStrings[3], new Integer(signedRationalNumerator));
              h.put(encodedStrings[7], new Integer(signedRationalDenominator));
              ((Vector) data).add(h);
            }
          }
          break;
        case 11 :
          // Types 11 and 12 are the TIFF floating-point types, which this reader does not decode.
          throw new FormatException(encodedStrings[11]);
        case 12 :
          throw new FormatException(encodedStrings[12]);
        default :
          throw new FormatException(encodedStrings[16]);
      }

      TagInfo tagInfo;

      // direct sub ifd ?
      if (ifdType.equals(encodedStrings[8]) && tag == 34665) {
        {
          // A pointer entry is consumed rather than stored: its value is an offset from start, the
          // nested directory is merged into the same values map, and the next offset it returns is
          // ignored.
          readIfd(start, value, encodedStrings[0]);
        }

        continue;
      }
      // GPS sub ifd ?
      if (ifdType.equals(encodedStrings[8]) && tag == 34853) {
        {
          // Same handling as the other pointer tag, for a nested directory of type
          // encodedStrings[6].
          readIfd(start, value, encodedStrings[6]);
        }

        continue;
      }
      // strip offsets ?
      if (ifdType.equals(encodedStrings[9]) && tag == 0x111) {
        {
          // Only the position is kept here; the strip bytes are copied after the loop, once the
          // byte count is also known.
          stripOffsets = value;
        }

        continue;
      }
      // strip byte counts ?
      if (ifdType.equals(encodedStrings[9]) && tag == 0x117) {
        {
          stripByteCounts = value;
        }

        continue;
      }
      // JPG IF offset ?
      if (ifdType.equals(encodedStrings[9]) && tag == 0x201) {
        {
          jpegIFOffset = value;
        }

        continue;
      }
      // JPG IF byte count ?
      if (ifdType.equals(encodedStrings[9]) && tag == 0x202) {
        {
          jpegIFByteCount = value;
        }

        continue;
      }
      {

        // Inside the encodedStrings[0] directory, tag 0xA005 points to a further nested directory,
        // read the same way.
        if (ifdType.equals(encodedStrings[0]) && tag == 0xA005) {
          {
            readIfd(start, value, encodedStrings[5]);
          }

          continue;
        }
        tagInfo = tagTable.lookup(tag);
        if (tagInfo == null) {
          {
            throw new FormatException(encodedStrings[13] + tag + encodedStrings[1] + ifdType + "");
          }

        }
        // A repeated name accumulates into a Vector; when the stored value is already a Vector,
        // such as a multi-value entry, the new data is appended to it as one more element.
        if (values.containsKey(tagInfo.name)) {
          Object obj = values.get(tagInfo.name);
          if (obj instanceof Vector)
            ((Vector) obj).add(data);
          else {
            {
              Vector vec = new Vector();
              vec.add(obj);
              vec.add(data);
              values.remove(tagInfo.name);
              values.put(tagInfo.name, vec);
            }

          }
        } else {
          values.put(tagInfo.name, data);
        }
      }
    }
    // Both pointer and length must be positive before the raw bytes, taken relative to start, are
    // stored as a string.
    if (jpegIFOffset > 0 && jpegIFByteCount > 0) {
      {
        values.put(encodedStrings[15], readString(start + jpegIFOffset, jpegIFByteCount));
      }

    }
    if (stripOffsets > 0 && stripByteCounts > 0) {
      {
        values.put(encodedStrings[4], readString(start + stripOffsets, stripByteCounts));
      }

    }
    // The next-directory offset sits right after the last entry; 0 means no further directory.
    pos = readIntEndian(start + pos, bigEndian);
    return pos;
  }

  public void decode() throws FormatException {
    // check the header at the start, followed by the byte order "MM" or "II"
    String magic = readString(0, 6);
    // The first six bytes must match a fixed header before any TIFF structure is read.
    boolean b0 = magic.equals(encodedStrings[17]);
    if (!(b0))
    {
      throw new FormatException(encodedStrings[18]);
    }

    // A fresh map means decode replaces earlier contents rather than merging into them.
    values = new HashMap();
    // TIFF offsets are counted from byte 6, so that position is passed as start to readIfd.
    int offset = 6;
    // Both marks have equal bytes, so readShort identifies them whatever byte order it uses.
    int i = readShort(offset);
    bigEndian = false;
    if (i == 0x4D4D) {
      bigEndian = true;
    } else if (i == 0x4949) {
      bigEndian = false;
    } else
      throw new FormatException(encodedStrings[19]);

    i = readShortEndian(offset + 2, bigEndian);
    if (i != 42)
      throw new FormatException(encodedStrings[21]);

    i = readIntEndian(offset + 4, bigEndian);
    // The TIFF header itself takes 8 bytes, so the first directory cannot begin before offset 8.
    if (i < 8)
      throw new FormatException(encodedStrings[20]);

    // The offset returned links to the second directory, read as type encodedStrings[9]; that
    // directory's own link is ignored.
    int pos = readIfd(offset, i, encodedStrings[8]);

    if (pos != 0) // read thumbnail
    {
      readIfd(offset, pos, encodedStrings[9]);
    }
  }





  /**
   * Writes the six-byte header, the byte-order mark, 42 and a first-directory offset of 8, so the
   * first directory starts at absolute byte 14, right after the header.
   */
  public void load() throws FormatException {
    reset();
    int pos = 0;
    int start = 0;
    writeString(pos, encodedStrings[17]);
    pos += 6;
    start = pos;
    if (bigEndian) {
      writeString(pos, encodedStrings[32]);
      pos += 2;
    } else {
      writeString(pos, encodedStrings[33]);
      pos += 2;
    }
    writeShortEndian(pos, 42, bigEndian);
    pos += 2;
    writeIntEndian(pos, 8, bigEndian);
    pos += 4;
    int offset = 0;
    // writeIfd returns the first free position, which equals the link that directory wrote, so the
    // second directory lands where the link points.
    offset = writeIfd(pos, start, encodedStrings[8]);
    writeIfd(offset, start, encodedStrings[9]);
    // After trimming, the buffer and the map agree, so loaded is set.
    trim();
    loaded = true;
  }

  /**
   * Two passes over the tag table: the first counts the entries that will be written so the size
   * of the entry block is known, the second writes them; data that does not fit inline goes to a
   * data area after the block.
   */
  public int writeIfd(int pos, int start, String ifdType) throws FormatException {
    TagTable tagTable = new TagTable(ifdType);
    int entries = 0;
    // count the entries that will be written
    for (int i = 0; i < tagTable.size(); i++) {
      TagInfo tagInfo = tagTable.get(i);
      // Pointer and strip tags are counted by whether their source key is present in values, not
      // by the tag's own name.
      if (ifdType.equals(encodedStrings[8]) && tagInfo.tag == 34665) {
        if (values.get(encodedStrings[25]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[8]) && tagInfo.tag == 34853) {
        if (values.get(encodedStrings[26]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x111) {
        if (values.get(encodedStrings[4]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x117) {
        if (values.get(encodedStrings[4]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x201) {
        if (values.get(encodedStrings[15]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x202) {
        if (values.get(encodedStrings[15]) != null)
          entries++;
      } else if (ifdType.equals(encodedStrings[0]) && tagInfo.tag == 40965) {
        if (values.get(encodedStrings[24]) != null)
          entries++;
      } else {
        Object val = values.get(tagInfo.name);
        if (val != null)
          entries++;
      }
    }
    writeShortEndian(pos, entries, bigEndian);
    pos += 2;
    // Data area begins after the count, the 12-byte entries and the 4-byte link; three entries
    // with pos at 16 give 16 + 36 + 4 = 56.
    int next = pos + (entries * 12) + 4;
    for (int i = 0; i < tagTable.size(); i++) {
      TagInfo tagInfo = tagTable.get(i);
      Object val = null;
      int offset = 0;
      // The nested directory is written into the data area first, and the entry records its offset
      // from start; next moves past everything the nested call wrote.
      if (ifdType.equals(encodedStrings[8]) && tagInfo.tag == 34665) {
        if (values.get(encodedStrings[25]) != null) {
          offset = next - start;
          next = writeIfd(next, start, encodedStrings[0]);
          val = new Integer(offset);
        }
      } else if (ifdType.equals(encodedStrings[8]) && tagInfo.tag == 34853) {
        if (values.get(encodedStrings[26]) != null) {
          offset = next - start;
          next = writeIfd(next, start, encodedStrings[6]);
          val = new Integer(offset);
        }
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x111) {
        // The strip string is written into the data area and the entry holds its offset from
        // start; the 0x117 entry below holds its length.
        if (values.get(encodedStrings[4]) != null) {
          offset = next - start;
          String data = (String) values.get(encodedStrings[4]);
          writeString(next, data);
          next += data.length();
          val = new Integer(offset);
        }
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x117) {
        if (values.get(encodedStrings[4]) != null) {
          String data = (String) values.get(encodedStrings[4]);
          val = new Integer(data.length());
        }
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x201) {
        if (values.get(encodedStrings[15]) != null) {
          offset = next - start;
          String data = (String) values.get(encodedStrings[15]);
          writeString(next, data);
          next += data.length();
          val = new Integer(offset);
        }
      } else if (ifdType.equals(encodedStrings[9]) && tagInfo.tag == 0x202) {
        if (values.get(encodedStrings[15]) != null) {
          String data = (String) values.get(encodedStrings[15]);
          val = new Integer(data.length());
        }
      } else if (ifdType.equals(encodedStrings[0]) && tagInfo.tag == 40965) {
        if (values.get(encodedStrings[24]) != null) {
          offset = next - start;
          next = writeIfd(next, start, encodedStrings[5]);
          val = new Integer(offset);
        }
      } else
        val = values.get(tagInfo.name);

      if (val == null)
        continue;
      // Count is the Vector size, the String length, or 1 for a lone value.
      int entryCount = (val instanceof Vector) ? ((Vector) val).size()
                                               : ((val instanceof String) ? ((String) val).length()
                                                                          : 1);
      // Data over four bytes goes to the data area at next with its offset from start in the
      // entry; smaller data is written in the entry's own four bytes. Three shorts of 2 bytes give
      // 6 and go out of line.
      int byteCount = entryCount * tagInfo.sizeOf(tagInfo.type);
      writeShortEndian(pos, tagInfo.tag, bigEndian);
      pos += 2;
      writeShortEndian(pos, tagInfo.type, bigEndian);
      pos += 2;
      writeIntEndian(pos, entryCount, bigEndian);
      pos += 4;
      offset = 0;
      if (byteCount > 4) {
        offset = next;
        writeIntEndian(pos, offset - start, bigEndian);
        pos += 4;
        next += byteCount;
      } else {
        offset = pos;
        pos += 4;
      }
      // Mirrors the type groups of readIfd, writing each value back in the current byte order.
      switch (tagInfo.type) {
        case 1 :
        case 6 :
          if (entryCount == 1) {
            int data = ((Integer) val).intValue();
            writeByte(offset, data);
            offset++;
            break;
          }
          Vector vec = null;
          vec = (Vector) val;
          for (int j = 0; j < entryCount; j++) {
            int data = ((Integer) vec.elementAt(j)).intValue();
            writeByte(offset, data);
            offset++;
          }
          break;
        case 2 :
        case 7 :
          // The whole string is written, matching the count taken from its length.
          String text = (String) val;
          writeString(offset, text);
          break;
        case 3 :
        case 8 :
          if (entryCount == 1) {
            int data = ((Integer) val).intValue();
            writeShortEndian(offset, data, bigEndian);
            offset += 2;
            break;
          }
          vec = null;
          vec = (Vector) val;
          for (int j = 0; j < entryCount; j++) {
            int d = ((Integer) vec.elementAt(j)).intValue();
            writeShortEndian(offset, d, bigEndian);
            offset += 2;
          }
          break;
        case 4 :
        case 9 :
          if (entryCount == 1) {
            int data = ((Integer) val).intValue();
            writeIntEndian(offset, data, bigEndian);
            offset += 4;
            break;
          }
          Vector vec1 = null;
          vec1 = (Vector) val;
          for (int j = 0; j < entryCount; j++) {
            int data = ((Integer) vec1.elementAt(j)).intValue();
            writeIntEndian(offset, data, bigEndian);
            offset += 4;
          }
          break;
        case 5 :
        case 10 :
          if (entryCount == 1) {
            HashMap h = (HashMap) val;
            int numerator = ((Integer) h.get(encodedStrings[3])).intValue();
            int denominator = ((Integer) h.get(encodedStrings[7])).intValue();
            writeIntEndian(offset, numerator, bigEndian);
            offset += 4;
            writeIntEndian(offset, denominator, bigEndian);
            offset += 4;
            break;
          }
          Vector vec2 = null;
          vec2 = (Vector) val;
          for (int j = 0; j < entryCount; j++) {
            HashMap h1 = (HashMap) vec2.elementAt(j);
            int numerator = ((Integer) h1.get(encodedStrings[3])).intValue();
            int denominator = ((Integer) h1.get(encodedStrings[7])).intValue();
            writeIntEndian(offset, numerator, bigEndian);
            offset += 4;
            writeIntEndian(offset, denominator, bigEndian);
            offset += 4;
          }
          break;
        case 11 :
          throw new FormatException(encodedStrings[22]);
        case 12 :
          throw new FormatException(encodedStrings[27]);
        default :
          throw new FormatException(encodedStrings[23]);
      }
    }
    // offset of the following ifd, or 0 when there is none
    if (ifdType.equals(encodedStrings[8]))
      writeIntEndian(pos, next - start, bigEndian);
    else
      writeIntEndian(pos, 0, bigEndian);
    // Returns the first free position after this directory, its data and any nested directories.
    return next;
  }
  
  /**
   * Tries denominators 1, 10, 100 and so on up to 10^significantDigits, stopping at the first
   * where num/den equals value exactly. round(x - .5) takes the floor of a non-negative x: 2.5
   * fails at 2/1 and succeeds at 25/10. An inexact value ends at the largest denominator, so 1/3
   * with 5 gives 33333/100000.
   */
  protected HashMap toRational(double value, int significantDigits) {
		long num = 0;
		long den = 0;
		if (value == 0) {
			num = 0;
			den = 1;
		} else {
			boolean sign = false;
			if (value < 0) {
				sign = true;
				value = -value;
			}
			int sigs = 0;
			boolean done = false;
			// grow the denominator by powers of ten until the value is exact or the digits run out
			while (!done && sigs <= significantDigits) {
				if (den == 0)
					den = 1;
				else
					den *= 10;
				num = Math.round((value * den) - .5);
				double v = ((double) num) / ((double) den);
				if (v == value)
					done = true;
				else
					sigs++;
			}
			// The search runs on the magnitude and the sign goes back on the numerator only; zero
			// takes the fixed 0/1 path.
			if (sign)
				num = -num;
		}

		// Uses the same three keys as the rationals readIfd builds, so writeIfd can serialize
		// values from either source.
		HashMap h = new HashMap();
		h.put(encodedStrings[3], new Integer((int) num));
		h.put(encodedStrings[7], new Integer((int) den));
		h.put(encodedStrings[10], new Double((double) num / (double) den));
		return h;
	}

  /**
   * Used throughout as map keys, directory type names and exception messages.
   */
  private final static String[] encodedStrings;

  static {
    final String[] encodings = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "" };
    final String[] decoded = new String[encodings.length];
    // Each char is XORed with one of five constants chosen by its position modulo 5, then
    // interned.
    for (int i = 0; i < encodings.length; i++) {
      char[] encoded = encodings[i].toCharArray();
      for (int j = 0; j < encoded.length; j++) {
        switch (j % 5) {
          case 0 :
            encoded[j] ^= (char) 0x38;
            break;
          case 1 :
            encoded[j] ^= (char) 0x4D;
            break;
          case 2 :
            encoded[j] ^= (char) 0x5E;
            break;
          case 3 :
            encoded[j] ^= (char) 0x25;
            break;
          default :
            encoded[j] ^= (char) 0x79;
        }
      }
      decoded[i] = new String(encoded).intern();
    }
    encodedStrings = decoded;
  }

}
