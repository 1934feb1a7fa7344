/*
 * Reads and writes a segment made of a fixed 14-byte header followed by a series of blocks. Each
 * block holds a 4-byte signature, a 2-byte id, a padded name and a payload that is prefixed by its
 * length and padded to an even size. decode sorts the blocks into two stores: the payload of block
 * 0x0404 is split into tagged text entries in values, and every other block is kept whole as a map
 * in records. The value setters clear loaded, and load then writes values first and the records
 * after them back into the buffer. getInfo merges values into the superclass report.
 */
package com.bravavex.buffer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class RecordStore extends DataBuffer {
  public static final int NOT_FOUND = -1;

//================================================================

  protected Vector records;
  /**
   * Maps a tag name to a String, or to a Vector of Strings when the same tag occurred more than
   * once.
   */
  protected HashMap values;

//================================================================

  public RecordStore() {
    this(null);
  }

  public RecordStore(JpegFile file) {
    super(0x00ED, file);
    
    records = new Vector();
    values = new HashMap();
    // Marks the buffer bytes as out of date with respect to the empty stores until load writes
    // them.
    loaded = false;
  }

  public RecordStore(byte[] data, JpegFile file) throws FormatException {
    super(0x00ED, data, file);
    // Guarantees a map when nothing filled values while the superclass was being built, for
    // example when no 0x0404 block was parsed.
    if (values == null) values = new HashMap();
  }

//================================================================

  public HashMap getInfo() {
    HashMap info = super.getInfo();
    
    // Adds a fixed entry first, then copies each value, so a repeated tag appears as its Vector.
    info.put(strings[11], strings[8]);
    
    for(Iterator iter = values.keySet().iterator(); iter.hasNext();) {
      Object key = iter.next();
      info.put(key.toString(), values.get(key));
    }
    
    // When either key arrived from values, its content is replaced by strings[10] instead of being
    // shown as is.
    if (info.containsKey(strings[9])) info.put(strings[9], strings[10]);
    if (info.containsKey(strings[7])) info.put(strings[7], strings[10]);
    
    return info;
  }

//----------------------------------------------------------------

  public HashMap getValues() {
    return values;
  }

  public Object getValue(String name) {
    try {
      // Any exception is turned into null, the same result as a missing name.
      return values.get(name);
    } catch (Exception exc) {
      return null;
    }
  }
  
  public String getString(String name) {
    try {
      // For a missing name, get returns null, and the NullPointerException that follows is caught
      // and reported as null.
      return values.get(name).toString();
    } catch (Exception exc) {
      return null;
    }
  }

  public Vector getList(String name) {
    try {
      Object obj = values.get(name);
      
      // A single String is wrapped in a fresh one-element Vector, so a missing name gives a Vector
      // holding one null rather than null. Changes to a stored Vector reach values directly, but
      // changes to a wrapped one do not.
      if (!(obj instanceof Vector)) {
        Vector v = new Vector();
        v.add(obj);
        return v;
      } else {
        return ((Vector)obj);
      }
    } catch (Exception exc) {
      return null;
    }
  }

  public void removeValue(String name) {
    if (values == null) values = new HashMap();
    
    values.remove(name);
    loaded = false;
  }

  public void setValue(String name, String value) {
    if (values == null) values = new HashMap();
    
    values.put(name, value);
    loaded = false;
  }

  public void addValue(String name, String value) {
    if (values == null) values = new HashMap();
    // The first value is stored as a plain String. A second one turns the entry into a Vector
    // holding both in insertion order, and later values are appended to it.
    Object obj = values.get(name);
    
    if (obj == null) {
      values.put(name, value);
    } else {
      if (!(obj instanceof Vector)) {
        Vector v = new Vector();
        v.add(obj);
        v.add(value);
        values.put(name, v);
      } else {
        ((Vector)obj).add(value); 
      }
    }
    
    loaded = false;
  }

//----------------------------------------------------------------

  public Vector getRecords() {
    return records;
  }

  public HashMap findRecord(String name) {
    try {
      for(int i=0; i<records.size(); i++) {
        HashMap info = (HashMap)records.elementAt(i);
        
        // A record without a name makes equals throw, and the catch then ends the search with null
        // even if a later record would match.
        String id = (String)info.get(strings[0]);
        if (id.equals(name)) return info;
      }
    } catch(Exception e) {}
        
    return null;
  }
  
  public HashMap findRecordById(int id) {
    try {
      for(int i=0; i<records.size(); i++) {
        HashMap info = (HashMap)records.elementAt(i);
        
        // A record with a missing id ends the search the same way, through the failed unboxing.
        if (((Integer)info.get(strings[3])).intValue() == id) {
          return info;
        }
      }
    } catch(Exception e) {}

    return null;
  }

  public void addRecord(HashMap info) {
    // Records missing any of the three keys are dropped without notice, which lets load read all
    // three unchecked.
    Object id = info.get(strings[3]);
    if (id == null) return;
    Object name = info.get(strings[0]);
    if (name == null) return;
    Object data = info.get(strings[2]);
    if (data == null) return;
    
    records.add(info);
  }

  public void addRecord(int type, String id, byte[] data) {
    HashMap info = new HashMap();
    info.put(strings[3], new Integer(type));
    info.put(strings[0], id);
    info.put(strings[2], data);
    
    addRecord(info);
  }

  public void removeRecord(HashMap info) {
    // Vector.remove compares maps by content, so it removes the first record with equal entries,
    // not necessarily this instance.
    records.remove(info);
  }

//================================================================

  public void decode() throws FormatException {
    // The 14-byte header must equal strings[5] exactly, or the whole segment is rejected.
    String root = readString(0, 14);
    if (!root.equals(strings[5])) 
    {
      throw new FormatException(strings[13]);
    }

    int pos = 14;

    // Clears the existing list rather than replacing it, so a Vector obtained earlier from
    // getRecords sees the new contents.
    if (records == null) records = new Vector(); else records.clear();

    while (pos < data.length) {
      String app = readString(pos, 4);
      pos += 4;
      if (!app.equals(strings[1])) 
      {
        throw new FormatException(strings[12]);
      }
      int id = readShort(pos);
      pos += 2;
    
      int size = readByte(pos);
      pos++;
      String name = readString(pos, size);
      // The length byte plus the name is padded to an even count: size 4 advances 5 (one pad
      // byte), size 7 advances 7, and size 0 advances 1.
      pos += (size + 1 - size % 2);
  
      int len = readInt(pos);
      pos += 4;
      // Checked before any payload byte is read, so a block cannot claim more than the bytes that
      // remain.
      if (len < 0 || len > data.length - pos)
      {
        throw new FormatException(strings[12]);
      }
      int start = pos;
      
      switch(id) {
      case 0x0404:
        // Replaces values wholesale with the entries of this block.
        pos = parseValues(pos, len);
        break;
      default:
        HashMap info = new HashMap();
        info.put(strings[3], new Integer(id));
        info.put(strings[0], name);
        
        byte[] bytes = readBytes(pos, len);
        
        info.put(strings[2], bytes);
        records.add(info);
      }
    
      // the next block starts after the padded payload, wherever parsing stopped
      pos = start + len + (len % 2);
    }
  }

  public void load() throws FormatException {
    // Positions below are absolute offsets, starting again from 0.
    reset();

    int pos = 0;

    writeString(pos, strings[5]);
    pos += 14;

    // The 0x0404 block is written only when values has entries, so an empty map produces no such
    // block.
    if ((values != null) && (values.size() > 0)) {
      writeString(pos, strings[1]);
      pos += 4;
      writeShort(pos, 0x0404);
      pos += 2;
      // A name length of 7 is odd, so the length byte plus the name is already even, and decode's
      // rule advances exactly 7, matching pos += 7 here.
      writeByte(pos, 7);
      pos++;
      writeString(pos, strings[4]);
      pos += 7;
    
      // Reserves four bytes for the payload length, which is known only after writeValues returns,
      // and fills them in afterwards. Example: 13 bytes of entries give pos-lpos = 17, so 13 is
      // written and one pad byte is added.
      int lpos = pos; pos += 4;
      pos = writeValues(pos);
      writeInt(lpos, pos-lpos-4);
      if ((pos-lpos) % 2 == 1) pos++;
    }
    
    if (records != null) {
      for(int i=0; i<records.size(); i++) {
        HashMap info = (HashMap)records.elementAt(i);
        
        writeString(pos, strings[1]);
        pos += 4;
        // The casts expect the three keys that addRecord enforces, so a map added straight to the
        // getRecords Vector without them would throw here.
        writeShort(pos, ((Integer)info.get(strings[3])).intValue());
        pos += 2;
        String name = (String)info.get(strings[0]);
        writeByte(pos, name.length());
        pos++;
        writeString(pos, name);
        pos += name.length();
        // Mirrors decode: an even name length gets one pad byte, so "ab" takes 1+2+1 = 4 bytes.
        if (name.length() % 2 == 0) pos++;
        byte[] bytes = (byte[])info.get(strings[2]);
        writeInt(pos, bytes.length);
        pos += 4;
        writeBytes(pos, bytes);
        pos += bytes.length;
        if (bytes.length % 2 == 1) pos++;
      }
    }
    
    trim();

    loaded = true;
  }

//================================================================

  public int parseValues(int pos, int len) throws FormatException {
    int end = pos + len;
    values = new HashMap();
    TagList list = new TagList();
    
    // An entry header is 5 bytes (marker, tag, 2-byte length), and the loop runs only while more
    // than 5 bytes are left before end.
    while(pos < end - 5) {
      int marker = readShort(pos);
      // every entry starts with the 0x1C02 marker
      if (marker != 0x1C02) break;
      pos += 2;
      int tag = readByte(pos);
      pos++;
      int slen = readShort(pos);
      pos += 2;
      // A length that runs past the block end stops parsing and keeps the entries read so far.
      if (slen < 0 || slen > end - pos) break;
      String name = "";
      
      TagEntry entry = list.findByTag(tag);
      if (entry != null) {
        name = entry.name;
      } else {
        // Tags that TagList does not know are still kept, named by strings[6] plus the tag in hex.
        name = strings[6] + Hex.toHexString(tag);
      }

      String value = readString(pos, slen);
      pos += slen;
  
      // A repeated name becomes a Vector holding the values in the order they were read.
      if (values.containsKey(name)) {
        Object obj = values.get(name);
        
        if (!(obj instanceof Vector)) {
          Vector v = new Vector();
          v.add(obj);
          v.add(value);

          values.remove(name);
          values.put(name, v);
        } else {
          ((Vector)obj).add(value);
        }

        continue;
      }

      values.put(name, value);
    }
    
    // Returns where parsing stopped, which may be before end.
    return pos;
  }
  
  protected int writeValues(int pos) throws FormatException {
    int i, j;
    TagList list = new TagList();
    
    // Walks TagList in its order, so output follows the tag table, not the order in which entries
    // were read. Names absent from TagList are not written, and neither are values that are
    // neither a String nor a Vector.
    for(i=0; i<list.size(); i++) {
      TagEntry entry = list.get(i);
      
      Object obj = values.get(entry.name);
      if (obj != null) {
        if (obj instanceof String) {
          String value = (String)obj;
          
          writeShort(pos, 0x1C02);
          pos += 2;
          writeByte(pos, entry.tag);
          pos++;
          // The length is the String's character count, written as 2 bytes.
          writeShort(pos, value.length());
          pos += 2;
          writeString(pos, value);
          pos += value.length();
          continue;
        }

        if (obj instanceof Vector) {
          Vector v = (Vector)obj;
          
          for(j=0; j<v.size(); j++) {
            // Each Vector element becomes its own entry under the same tag, reproducing the
            // repeats that parseValues collected.
            String value = (String)v.elementAt(j);

            writeShort(pos, 0x1C02);
            pos += 2;
            writeByte(pos, entry.tag);
            pos++;
            writeShort(pos, value.length());
            pos += 2;
            writeString(pos, value);
            pos += value.length();
          }
          
          continue;
        }
      }
    }
    
    return pos;
  }

//================================================================

  private static final String[] strings;
  static {
    // Builds the fourteen shared entries used above as map keys, block markers and error messages,
    // each interned once when the class loads.
    String[] strs = new String[14];
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[0] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[1] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[2] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[3] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[4] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[5] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[6] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[7] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[8] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[9] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[10] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[11] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[12] = new String(c).intern();
    }
    { char[] c = "".toCharArray();
      for (int i=0, n=c.length; i<n; i++)
        c[i] ^= i % 5 == 0 ? 9 : i % 5 == 1 ? 108 : i % 5 == 2 ? 40 : i % 5 == 3 ? 49 : 107;
      strs[13] = new String(c).intern();
    }
    // The table is assigned only after all fourteen entries are filled.
    strings = strs;
  }
}
