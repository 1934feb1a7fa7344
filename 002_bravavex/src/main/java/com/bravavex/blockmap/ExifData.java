/*
 * Reads and writes a metadata block laid out as TIFF-style directories. decode() checks a six-byte
 * header and then a byte-order mark, the value 42 and a first-directory offset. It then walks the
 * main directory, at most one linked directory and any sub-directories they point to, flattening
 * every entry into the single values map under names supplied by EntryFormat. Callers read and
 * change that map through the typed getters and the put/add methods, each of which clears
 * finished. encode() rebuilds the buffer from the map in the reverse direction and sets finished
 * once both directories are written.
 */
package com.bravavex.blockmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the decoded entries in values and the byte order in littleEndian; decode(), encode() and
 * both directory helpers share these two fields, so the order flag must be set before either
 * directory method reads or writes ordered numbers.
 */
public class ExifData extends BlockBuffer {
	public static final int UNSET=-1;
	
	/**
	 * Set in decode() from the two marker bytes and reused for every ordered read and write,
	 * including in encode(), so a decoded block is written back with the same flag.
	 */
	protected boolean littleEndian;
	/**
	 * Flat map from entry name to value: an Integer, a String, a rational HashMap, or a Vector of
	 * these for multi-count or repeated entries; entries from every directory and sub-directory
	 * share it.
	 */
	protected HashMap values;
	
	/**
	 * Builds an empty block; the file argument of the delegated constructor is not stored there
	 * either.
	 */
	public ExifData() {
		this(null);
	}
	
	/**
	 * Starts with no entries, the byte-order flag false and finished cleared, as after any change
	 * to the map.
	 */
	public ExifData(JpegFile file) {
		super(225);
		littleEndian=false;
		values=new HashMap();
		finished=false;
	}
	
	/**
	 * Leaves values and littleEndian unassigned here; decode() is the shown code that sets both
	 * from the bytes.
	 */
	public ExifData(byte[] data,JpegFile file) throws BlockFormatException {
		super(225,data,file);
	}
	
	/**
	 * Starts from the parent's description, adds a fixed pair from the string table and copies
	 * every entry of values under its key's toString(). Then, if the key at strings[1] or
	 * strings[30] is present, its value is overwritten with strings[31]. strings[1] is the key
	 * decode() uses for the thumbnail bytes, so those raw contents never reach the description.
	 */
	public HashMap describe() {
		HashMap mp=super.describe();
		mp.put(strings[33],strings[32]);
		
		Iterator iter=values.keySet().iterator();
		while(iter.hasNext()) {
			Object key=iter.next();
			mp.put(key.toString(),values.get(key));
		}
		
		if(mp.containsKey(strings[1])) {
			mp.put(strings[1],strings[31]);
		}
		if(mp.containsKey(strings[30])) {
			mp.put(strings[30],strings[31]);
		}
		
		return mp;
	}
	
	/**
	 * Returns the live map, not a copy, and changes made through it do not clear finished.
	 */
	public HashMap getValues() {
		return values;
	}
	
	public Object getObject(String name) {
		return values.get(name);
	}
	
	/**
	 * Uses toString(), so rationals and Vectors come back as their map or list text; the result is
	 * null only when the name is absent.
	 */
	public String getString(String name) {
		Object o=values.get(name);
		if(o==null) return null;
		return o.toString();
	}
	
	/**
	 * An Integer is returned directly. A rational map yields its stored Double quotient truncated
	 * toward zero, so 7/2 stored as 3.5 gives 3. Strings, Vectors and absent names give
	 * defaultValue.
	 */
	public int getInt(String name,int defaultValue) {
		Object o=values.get(name);
		if(o!=null) {
			if(o instanceof Integer) return ((Integer)o).intValue();
		}
		if(o==null) return defaultValue;

		if(o instanceof HashMap) {
			return ((Double)((HashMap)o).get(strings[0])).intValue();
		}
		return defaultValue;
	}
	
	/**
	 * Same dispatch as getInt but keeps the fraction: 7/2 gives 3.5, an Integer 4 gives 4.0, and
	 * anything that is neither an Integer nor a map gives defaultValue.
	 */
	public double getDouble(String name,double defaultValue) {
		Object o=values.get(name);
		if(o!=null) {
			if(o instanceof Integer) return ((Integer)o).doubleValue();
		}
		if(o==null) return defaultValue;
		
		if(!(o instanceof HashMap)) return defaultValue;
		
		return ((Double)(((HashMap)o).get(strings[0]))).doubleValue();
	}
	
	/**
	 * Like every mutator here it clears finished, which only encode() sets again.
	 */
	public void remove(String name) {
		values.remove(name);
		finished=false;
	}
	
	public void put(String name,Object value) {
		values.put(name,value);
		finished=false;
	}
	
	/**
	 * Accumulates repeated values under one name. The first call stores the value itself, the
	 * second wraps the old and new values in a Vector, and later calls append, so addInt(x,1),
	 * addInt(x,2), addInt(x,3) leaves Vector[1,2,3]. A Vector already stored by decode() is
	 * appended to in place.
	 */
	public void add2(String name,Object value) {
		Object o=values.get(name);
		if(o==null) {
			values.put(name,value);
			finished=false;
			return;
		}
		if(o instanceof Vector) {
			((Vector)o).add(value);
			finished=false;
			return;
		}
		
		Vector list=new Vector();
		list.add(o);
		list.add(value);
		values.put(name,list);
		finished=false;
	}
	
	public void putString(String name,String value) {
		put(name,value);
	}
	
	public void addString(String name,String value) {
		add2(name,value);
	}
	
	public void putInt(String name,int value) {
		put(name,new Integer(value));
	}
	
	public void addInt(String name,int value) {
		add2(name,new Integer(value));
	}
	
	/**
	 * Doubles are stored as rationals whose denominator is at most 10^5 (see toRational); the
	 * Fixed variants take the digit count from the caller instead.
	 */
	public void addDouble(String name,double value) {
		add2(name,toRational(value,5));
	}
	
	public void putDouble(String name,double value) {
		put(name,toRational(value,5));
	}
	
	public void putDoubleFixed(String name,double value,int ndigits) {
		put(name,toRational(value,ndigits));
	}
	
	public void addDoubleFixed(String name,double value,int ndigits) {
		add2(name,toRational(value,ndigits));
	}
 
	/**
	 * Parses the buffer from offset 0: header string, byte order, the value 42, the
	 * first-directory offset, then the main directory and, if it links on, one more directory.
	 * Offsets inside the structure are relative to start, the position just after the six header
	 * bytes.
	 */
	public void decode() throws BlockFormatException {
		int pos=0;
		// A mismatched header throws before values is replaced, so the previous entries survive
		// that failure.
		if(readString(pos,6).equals(strings[18])) {
			pos+=6;
			values=new HashMap();
		} else {
			throw new BlockFormatException(strings[21]);
		}
		int start=pos;
		
		// byte order marker: "II" or "MM"
		int t=readShort(start+0);
		// readShort needs no order flag here because each accepted marker has two equal bytes, so
		// it reads the same either way.
		littleEndian=false;
		if(t==0x4949) {
			littleEndian=false;
		} else if(t==0x4d4d) {
			littleEndian=true;
		} else {
			throw new BlockFormatException(strings[20]);
		}
		
		// The value 42 must follow the marker in the chosen order; any other value throws.
		int m=readShortOrdered(start+2,littleEndian);
		if(m!=42) {
			throw new BlockFormatException(strings[17]);
		}
	
		int f=readIntOrdered(start+4,littleEndian);
		pos=f;
		
		// The first directory cannot start inside the 8-byte header (2 marker, 2 magic, 4 offset),
		// so smaller offsets are rejected.
		if(pos<8) {
			throw new BlockFormatException(strings[19]);
		}
		
		// readDirectory returns the main directory's next-directory link; 0 ends parsing,
		// otherwise that offset is read with the prefix strings[7], whose tags include the
		// thumbnail and strip pairs. The second directory's own link is not followed.
		int markerMain=readDirectory(start,pos,strings[12]);
		if(markerMain==0) {
			return;
		}
		readDirectory(start,markerMain,strings[7]);
	}
	
	/**
	 * Rewrites the buffer from scratch: the header string, a two-byte marker chosen from
	 * littleEndian, 42, and a first-directory offset of 8. Offsets are measured from mainPos (6),
	 * so 8 points at byte 14, just past those eight bytes. The main directory is written at 14 and
	 * returns the end of everything it placed, and the second directory starts exactly there,
	 * matching the link the main directory wrote.
	 */
	public void encode() throws BlockFormatException {
		reset();

		int pos=0;

		writeString(pos,strings[18]);
		pos+=6;
		int mainPos=pos;


		if(littleEndian) {
			writeString(pos,strings[23]);
			pos+=2;
		} else {
			writeString(pos,strings[22]);
			pos+=2;
		}

		writeShortOrdered(pos,42,littleEndian);
		pos+=2;

		writeIntOrdered(pos,8,littleEndian);
		pos+=4;
		 
		pos=writeDirectory(pos,mainPos,strings[12]);
		pos=writeDirectory(pos,mainPos,strings[7]);
		// finished is set only after both directories are written without an exception.
		trimBuffer();
		finished=true;
	}
	
	/**
	 * Reads one directory at start+pos: a two-byte count, then count 12-byte entries (tag, type,
	 * count, value or offset), then a four-byte link that is returned to the caller. Values go
	 * into the shared map and link tags recurse into sub-directories under their own prefix.
	 * Thumbnail and strip offsets and lengths are collected during the loop and read as strings
	 * only after it, because the two tags of each pair arrive as separate entries.
	 */
	protected int readDirectory(int start,int pos,String prefix) throws BlockFormatException {
		EntryFormat format=new EntryFormat(prefix);
		int count=readShortOrdered(start+pos,littleEndian);
		pos+=2;
		
		int thumbOffset=0;
		int thumbLength=0;
		int stripOffsets=0;
		int stripByteCounts=0;

		for(int i=0;i<count;i++) {
			int t=readShortOrdered(start+pos,littleEndian);
			pos+=2;
			int f=readShortOrdered(start+pos,littleEndian);
			pos+=2;
			int n=readIntOrdered(start+pos,littleEndian);
			pos+=4;
			// single numeric value, also used as offset of linked data
			int intValue=0;
			// Types outside 1..12 are rejected before IfdEntry.typeSize is consulted.
			if(f<1 || f>12) {
				throw new BlockFormatException(strings[11]);
			}
			// A zero count gives 0 bytes, and a count large enough to overflow the int product can
			// go negative; both throw.
			int bytes=(IfdEntry.typeSize(f)*n);
			if(bytes<=0) {
				throw new BlockFormatException(strings[2]);
			}

			// Payloads of four bytes or less sit in the entry's own value field at pos; larger
			// ones are elsewhere, and the field holds their offset from start. pos advances past
			// the field either way, keeping entries 12 bytes apart.
			int o=pos;
			if(bytes>4) o=readIntOrdered(start+pos,littleEndian);
			pos+=4;
			
			Object value=null;
			
			// A single value of a numeric type becomes an Integer, and a larger count becomes a
			// Vector read from consecutive addresses; types 2 and 7 read n bytes as one String.
			switch(f) {
				case 1:{
					if(n==1) {
						intValue=readByte(start+o);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector<Integer> vlist=new Vector<Integer>();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readByte(start+ptr)));
						ptr++;
					}
					value=vlist;
					break;
				}
				case 3:{
					if(n==1) {
						intValue=readShortOrdered(start+o,littleEndian);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector<Integer> vlist=new Vector<Integer>();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readShortOrdered(start+ptr,littleEndian)));
						ptr+=2;
					}
					value=vlist;
					break;
				}
				case 4:{
					if(n==1) {
						intValue=readIntOrdered(start+o,littleEndian);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector<Integer> vlist=new Vector<Integer>();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readIntOrdered(start+ptr,littleEndian)));
						ptr+=4;
					}
					value=vlist;
					break;
				}
				// A rational is two ordered ints, numerator then denominator, stored together with
				// their quotient. The division is done in floating point, so a zero denominator
				// yields an infinite or NaN Double instead of an exception.
				case 5:{
					if(n==1) {
						int num=readIntOrdered(start+o,littleEndian);
						int denom=readIntOrdered(start+o+4,littleEndian);
						
						HashMap mp=new HashMap();
						mp.put(strings[0],new Double(num/((double)denom)));
						mp.put(strings[6],new Integer(num));
						mp.put(strings[10],new Integer(denom));
						value=mp;
						break;
					} 
					int ptr=o;
					Vector<HashMap> vlist=new Vector<HashMap>();
					for(int j=0;j<n;j++) {
						int num=readIntOrdered(start+ptr,littleEndian);
						int denom=readIntOrdered(start+ptr+4,littleEndian);
						ptr+=8;
						
						HashMap mp=new HashMap();
						mp.put(strings[0],new Double(num/((double)denom)));
						mp.put(strings[6],new Integer(num));
						mp.put(strings[10],new Integer(denom));
						vlist.add(mp);
					}
					value=vlist;
					break;
				}
				case 6:{
					if(n==1) {
						intValue=readByte(start+o);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector<Integer> vlist=new Vector<Integer>();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readByte(start+ptr)));
						ptr++;
					}
					value=vlist;
					break;
				}
				case 7: {
					value=readString(start+o,n);
					break;
				}
				case 2: {
					value=readString(start+o,n);
					break;
				}
				case 8:{
					if(n==1) {
						intValue=readShortOrdered(start+o,littleEndian);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector vlist=new Vector();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readShortOrdered(start+ptr,littleEndian)));
						ptr+=2;
					}
					value=vlist;
					break;
				}
				case 9:{
					if(n==1) {
						intValue=readIntOrdered(start+o,littleEndian);
						value=new Integer(intValue);
						break;
					} 
					int ptr=o;
					Vector vlist=new Vector();
					for(int j=0;j<n;j++) {
						vlist.add(new Integer(readIntOrdered(start+ptr,littleEndian)));
						ptr+=4;
					}
					value=vlist;
					break;
				}
				case 10:{
					if(n==1) {
						int num=readIntOrdered(start+o,littleEndian);
						int denom=readIntOrdered(start+o+4,littleEndian);
						
						HashMap mp=new HashMap();
						mp.put(strings[0],new Double(num/((double)denom)));
						mp.put(strings[6],new Integer(num));
						mp.put(strings[10],new Integer(denom));
						value=mp;
						break;
					} 
					int ptr=o;
					Vector<HashMap> vlist=new Vector<HashMap>();
					for(int j=0;j<n;j++) {
						int num=readIntOrdered(start+ptr,littleEndian);
						int denom=readIntOrdered(start+ptr+4,littleEndian);
						ptr+=8;
						
						HashMap mp=new HashMap();
						mp.put(strings[0],new Double(num/((double)denom)));
						mp.put(strings[6],new Integer(num));
						mp.put(strings[10],new Integer(denom));
						vlist.add(mp);
					}
					value=vlist;
					break;
				}
				case 11:{
					throw new BlockFormatException(strings[13]);
				}
				case 12:{
					throw new BlockFormatException(strings[16]);
				}
				default: throw new BlockFormatException(strings[15]);
			}
			

			// Link and offset tags are consumed here instead of being stored. intValue is set only
			// for single-count entries of types 1, 3, 4, 6, 8 and 9 and stays 0 for every other
			// entry.
			if(prefix.equals(strings[12]) && t==0x8769) {
				readDirectory(start,intValue,strings[8]);
			} else if(prefix.equals(strings[12]) && t==0x8825) {
				readDirectory(start,intValue,strings[5]);
			} else if(prefix.equals(strings[7]) && t==0x0111) {
				stripOffsets=intValue;
			} else if(prefix.equals(strings[7]) && t==0x0117) {
				stripByteCounts=intValue;
			} else if(prefix.equals(strings[7]) && t==0x0201) {
				thumbOffset=intValue;
			} else if(prefix.equals(strings[7]) && t==0x0202) {
				thumbLength=intValue;
			} else if(prefix.equals(strings[8]) && t==0xA005) {
				readDirectory(start,intValue,strings[3]);
			} else {
				// Every other tag must be known to the EntryFormat for this prefix, or the whole
				// decode throws. A tag seen again is merged with its earlier value: if that value
				// is already a Vector, including one from a multi-count entry, the new value is
				// appended to it; otherwise both go into a new Vector.
				IfdEntry entry=format.findByTag(t);
				if(entry!=null) {
					if(values.containsKey(entry.name)) {
						Object o2=values.get(entry.name);
						if(o2 instanceof Vector) {
							((Vector)o2).add(value);
						} else {
							Vector vlist=new Vector();
							vlist.add(o2);
							vlist.add(value);
							values.remove(entry.name);
							values.put(entry.name,vlist);
						}
					} else {
						values.put(entry.name,value);
					}
				} else {
					throw new BlockFormatException(strings[14]+t+strings[9]+prefix+"");
				}
			}

		}
		
		// Offset and length must both be positive for the bytes to be copied; the strip data is
		// stored under strings[4] as a String, which writeDirectory later casts it back to.
		if(thumbOffset>0 && thumbLength>0) values.put(strings[1],readString(start+thumbOffset,thumbLength));
		if(stripOffsets>0 && stripByteCounts>0) values.put(strings[4],readString(start+stripOffsets,stripByteCounts));

		// pos now sits just past the last entry, where the four-byte link to the next directory is
		// stored.
		int nextDir=readIntOrdered(start+pos,littleEndian);
		return nextDir;
	}
	
	/**
	 * Writes one directory at pos and returns the first free byte after it and everything it
	 * placed. It makes two passes over the EntryFormat list. The first counts the entries that
	 * will be written, so the data area can begin at base, past count*12 entry bytes and the
	 * 4-byte link. The second writes entries in list order, placing payloads over four bytes and
	 * whole sub-directories at base and advancing it.
	 */
	public int writeDirectory(int pos,int mainPos,String prefix) throws BlockFormatException {
		EntryFormat format=new EntryFormat(prefix);
		int count=0;
		for(int i=0;i<format.size();i++) {
			IfdEntry entry=format.get(i);
			Object value=null;
			
			// Link, strip and thumbnail tags count only when the map key that triggers them is
			// present. Both strip tags depend on strings[4] and both thumbnail tags on strings[1],
			// so each pair is written together or not at all.
			if(prefix.equals(strings[12]) && entry.tag==0x8769) {
				if(values.get(strings[26])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[12]) && entry.tag==0x8825) {
				if(values.get(strings[28])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[7]) && entry.tag==0x0111) {
				if(values.get(strings[4])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[7]) && entry.tag==0x0117) {
				if(values.get(strings[4])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[7]) && entry.tag==0x0201) {
				if(values.get(strings[1])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[7]) && entry.tag==0x0202) {
				if(values.get(strings[1])!=null) {
					count++;
				}
				continue;
			} else if(prefix.equals(strings[8]) && entry.tag==0xA005) {
				if(values.get(strings[25])!=null) {
					count++;
				}
				continue;
			} else {
				value=values.get(entry.name);
			}
			
			if(value!=null) {
				count++;
			}
		}
		writeShortOrdered(pos,count,littleEndian);
		pos+=2;

		// For the main directory in encode(), pos is 16 after the count; with 3 entries base is
		// 16+36+4=56.
		int base=pos+(count*12)+4;
		
		EntryFormat format2=format;

		
		for(int i=0;i<format2.size();i++) {
			Object value=null;

			IfdEntry entry=format2.get(i);

			// The link value is taken before the sub-directory is written at base, so it points at
			// the sub-directory's start. The recursive call returns the new end, and this
			// directory's later payloads follow it.
			if(prefix.equals(strings[12]) && entry.tag==0x8769) {
				if(values.get(strings[26])!=null) {
					value=new Integer(base-mainPos);
					base=writeDirectory(base,mainPos,strings[8]);
				}
			} else if(prefix.equals(strings[12]) && entry.tag==0x8825) {
				if(values.get(strings[28])!=null) {
					value=new Integer(base-mainPos);
					base=writeDirectory(base,mainPos,strings[5]);
				}
			} else if(prefix.equals(strings[7]) && entry.tag==0x0111) {
				// The strip bytes are written at base and referenced by their offset from mainPos;
				// the matching length entry uses the same String's length, keeping the pair
				// consistent.
				if(values.get(strings[4])!=null) {
					value=new Integer(base-mainPos);
					String str=(String)values.get(strings[4]);
					writeString(base,str);
					base+=str.length();
				}
			} else if(prefix.equals(strings[7]) && entry.tag==0x0117) {
				if(values.get(strings[4])!=null) {
					value=new Integer(((String)values.get(strings[4])).length());
				}
			} else if(prefix.equals(strings[7]) && entry.tag==0x0201) {
				// Same layout as the strip pair: bytes at base, offset from mainPos here, String
				// length in the companion entry.
				if(values.get(strings[1])!=null) {
					value=new Integer(base-mainPos);
					String str=(String)values.get(strings[1]);
					writeString(base,str);
					base+=str.length();
				}
			} else if(prefix.equals(strings[7]) && entry.tag==0x0202) {
				if(values.get(strings[1])!=null) {
					value=new Integer(((String)values.get(strings[1])).length());
				}
			} else if(prefix.equals(strings[8]) && entry.tag==0xA005) {
				if(values.get(strings[25])!=null) {
					value=new Integer(base-mainPos);
					base=writeDirectory(base,mainPos,strings[3]);
				}
			} else {
				value=values.get(entry.name);
			}
			
			// Absent names and untriggered special tags produce no entry, matching the first
			// pass's count.
			if(value==null) continue;
			// The count field is the Vector size, the String length, or 1 for a single Integer or
			// rational map.
			int num=0;
			if(value instanceof Vector) {
				num=((Vector)value).size();
			} else if(value instanceof String) {
				num=((String)value).length();
			} else {
				num=1;
			}
			int bytes=num*IfdEntry.typeSize(entry.type);
			
			writeShortOrdered(pos,entry.tag,littleEndian);
			pos+=2;
			writeShortOrdered(pos,entry.type,littleEndian);
			pos+=2;
			writeIntOrdered(pos,num,littleEndian);
			pos+=4;
			
			int outPos=pos;
			// Payloads over four bytes go to base, and the entry field stores base-mainPos.
			// Smaller ones are written into the field itself, which still occupies four bytes.
			if(bytes>4) {
				writeIntOrdered(pos,base-mainPos,littleEndian);
				pos+=4;
				
				outPos=base;
				base+=bytes;
				
			} else {
				outPos=pos;
				pos+=4;
			}
			
			// The stored value's Java type must match entry.type: an Integer or a Vector of
			// Integers for numeric types, a String for 2 and 7, and a rational map or a Vector of
			// them for 5 and 10. Any other combination raises ClassCastException.
			switch(entry.type) {
				case 1:{
					if(num==1) {
						writeByte(outPos,((Integer)value).intValue());
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						writeByte(ptr,((Integer)vlist.elementAt(j)).intValue());
						ptr++;
					}
					break;
				}
				case 3:{
					if(num==1) {
						writeShortOrdered(outPos,((Integer)value).intValue(),littleEndian);
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
					writeShortOrdered(ptr,((Integer)vlist.elementAt(j)).intValue(),littleEndian);
						ptr+=2;
					}
					break;
				}
				case 4:{
					if(num==1) {
						writeIntOrdered(outPos,((Integer)value).intValue(),littleEndian);
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						writeIntOrdered(ptr,((Integer)vlist.elementAt(j)).intValue(),littleEndian);
						ptr+=4;
					}
					break;
				}
				case 5:{
					// Only the numerator and denominator are written; the Double quotient kept
					// under strings[0] never reaches the bytes.
					if(num==1) {
						HashMap h=(HashMap)value;
						writeIntOrdered(outPos,((Integer)h.get(strings[6])).intValue(),littleEndian);
						outPos+=4;
						writeIntOrdered(outPos,((Integer)h.get(strings[10])).intValue(),littleEndian);
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						HashMap h=(HashMap)vlist.elementAt(j);
						writeIntOrdered(ptr,((Integer)h.get(strings[6])).intValue(),littleEndian);
						ptr+=4;
						writeIntOrdered(ptr,((Integer)h.get(strings[10])).intValue(),littleEndian);
						ptr+=4;
					}
					break;
				}
				case 6:{
					if(num==1) {
						writeByte(outPos,((Integer)value).intValue());
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						writeByte(ptr,((Integer)vlist.elementAt(j)).intValue());
						ptr++;
					}
					break;
				}
				case 7: {
					writeString(outPos,(String)value);
					break;
				}
				case 2: {
					writeString(outPos,(String)value);
					break;
				}
				case 8:{
					if(num==1) {
						writeShortOrdered(outPos,((Integer)value).intValue(),littleEndian);
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						writeShortOrdered(ptr,((Integer)vlist.elementAt(j)).intValue(),littleEndian);
						ptr+=2;
					}
					break;
				}
				case 9:{
					if(num==1) {
						writeIntOrdered(outPos,((Integer)value).intValue(),littleEndian);
						break;
					}
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						writeIntOrdered(ptr,((Integer)vlist.elementAt(j)).intValue(),littleEndian);
						ptr+=4;
					}
					break;
				}
				case 10:{
					if(num==1) {
						HashMap h=(HashMap)value;
						writeIntOrdered(outPos,((Integer)h.get(strings[6])).intValue(),littleEndian);
						outPos+=4;
						writeIntOrdered(outPos,((Integer)h.get(strings[10])).intValue(),littleEndian);
						break;
					} 
					int ptr=outPos;
					Vector vlist=(Vector)value;
					for(int j=0;j<num;j++) {
						HashMap h=(HashMap)vlist.elementAt(j);
						writeIntOrdered(ptr,((Integer)h.get(strings[6])).intValue(),littleEndian);
						ptr+=4;
						writeIntOrdered(ptr,((Integer)h.get(strings[10])).intValue(),littleEndian);
						ptr+=4;
					}
					break;
				}
				case 11:{
					throw new BlockFormatException(strings[29]);
				}
				case 12:{
					throw new BlockFormatException(strings[27]);
				}
				default: throw new BlockFormatException(strings[24]);
			}
		}
		
		// offset of the next directory; only the main directory links to one
		if(prefix.equals(strings[12])) {
			// The main directory's link is base-mainPos, the spot where encode() writes the second
			// directory next.
			writeIntOrdered(pos,base-mainPos,littleEndian);
		} else {
			writeIntOrdered(pos,0,littleEndian);
		}
		pos+=4;
		
		// encode() passes this return value straight on as the next directory's position, so it
		// must cover every byte this call wrote.
		return base;
	}
	
	/**
	 * Converts value to numerator/denominator with a power-of-ten denominator no larger than
	 * 10^accuracy, stopping at the first denominator that represents the value exactly. Each
	 * numerator is Math.round(x-0.5), which equals floor(x), so digits past the limit are
	 * truncated rather than rounded. For example, 0.25 tries 0/1 and 2/10, then stops at 25/100;
	 * 1/3 with accuracy 5 ends at 33333/100000.
	 */
	protected HashMap toRational(double value,int accuracy) {
		long numerator=0;
		long denominator=1;
		
		int sign=value>0?1:(value==0?0:-1);

		// zero is stored as 0/1
		if(sign!=0) {
			boolean negative=false;
			sign=value<0?-1:(value==0?0:1);
			// The magnitude is converted and the sign restored at the end, so -1/3 with accuracy 2
			// gives -33/100, where flooring the negative value directly would give -34/100.
			if(sign<0) {
				negative=true;
				value=-value;
			}
			
			// Reset to 0 so the loop's first pass picks 1 and each later pass multiplies by 10.
			denominator=0;
			for(int i=0;i<=accuracy;i++) {
				denominator=(denominator==0)?1:denominator*10;
				numerator=Math.round((value*denominator)-0.5);
				double d=numerator/(double)denominator;
				if((d==value)) break;
			}
			
			if(negative) numerator=-numerator;
		}
		
		HashMap map=new HashMap();
		// The long results are narrowed to int; a numerator or denominator beyond the int range
		// loses its high bits here.
		map.put(strings[6],new Integer((int)numerator));
		map.put(strings[10],new Integer((int)denominator));
		
		// The stored Double is recomputed from the narrowed parts, so it agrees with the two ints
		// that encode() writes.
		double v=numerator/((double)denominator);
		map.put(strings[0],new Double(v));
		return map;
	}



/**
 * Lookup table of 34 strings used as map keys, directory prefixes, the header text, the byte-order
 * marker text and exception messages; filled once by the static block below.
 */
private static final String[] strings;
	static {
		int key;
		String encoded;
		String[] table;
		char[] chars;
		int length;
	
		// Every slot is built the same way: the characters of its encoded text are XORed with a
		// key that cycles through five values by position, and the result is interned.
		String[] result=new String[34];
		
		key=0;
		table=result;

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		// k%5 picks the key for each character, so the cycle restarts at every sixth character.
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[0]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[1]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[2]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[3]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[4]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[5]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[6]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[7]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[8]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[9]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[10]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[11]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[12]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[13]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[14]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[15]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[16]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[17]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[18]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[19]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[20]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[21]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[22]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[23]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[24]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[25]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[26]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[27]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[28]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[29]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[30]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[31]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[32]=new String(chars).intern(); 

		encoded=(""); 
		chars=encoded.toCharArray(); 
		length=chars.length; 
		for(int k=0;k<length;k++) { 
			switch(k%5) { 
				case 0: key=65; break; 
				case 1: key=73; break; 
				case 2: key=46; break; 
				case 3: key=81; break; 
				case 4: key=72; break; 
			} 
			chars[k]=(char)(chars[k]^key); 
		} 
		table[33]=new String(chars).intern(); 

		// The final field is assigned in one step, after all 34 slots are set.
		strings = table;
	}
}
