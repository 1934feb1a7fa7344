/*
 * Reads and writes a byte block made of a 14-character header followed by signed items, each with
 * a two-byte block number, an even-padded name and an even-padded data length. decode walks the
 * buffer and sends the PROPERTY_BLOCK item through parseProperties into the properties map,
 * keeping every other item as a three-key HashMap in records. encode rebuilds the buffer from
 * those two collections, and the accessors and mutators edit them in between. remove, setProperty
 * and addProperty clear the inherited finished flag, which encode sets again. All map keys and
 * fixed texts come from the strings table built in the static initializer, so the index constants
 * must match its order.
 */
package com.bravavex.blockmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Parses and writes a resource made of signed items. The item with block number 0x0404
 * holds a property set that is exposed as named fields; all other items are kept as
 * raw records.
 */
 
public class PropertyStore extends BlockBuffer {
	
           public static final int NONE = -1;

	// Properties //
	
	protected HashMap properties;
	
	// Raw record data //
	 
	protected Vector records;
         
           /**
            * Filled once by the static initializer; every record key and fixed text used in this
            * class is read from it through the index constants below.
            */
           private static final String[] strings; // Decoded string table //
           /**
            * Each value is the position of that entry in the array assembled at the end of the
            * static initializer, so these must stay 0 to 13 in that order.
            */
           private static final int KEY_TAG = 0, KEY_NUMBER = 1, KEY_DATA = 2, DESC_REPLACEMENT = 3, 
           DESC_OTHER_REPLACED_KEY = 4, DESC_VALUE = 5, DESC_KEY = 6, DESC_REPLACED_KEY = 7,
           HEADER = 8, ITEM_SIGN = 9, ERR_ITEM_SIGN = 10, ERR_HEADER = 11, PROPERTY_BLOCK_NAME = 12,
           UNKNOWN_TAG_PREFIX = 13;

           /**
            * PROPERTY_BLOCK is the block number that decode sends to parseProperties and encode
            * writes first; PROPERTY_MARKER is the two-byte value that opens each property entry.
            */
           private static final int PROPERTY_BLOCK = 0x0404, PROPERTY_MARKER = 0x1C02;

	/**
	 * Delegates with a null JpegFile, so the object starts with empty properties and records.
	 */
	public PropertyStore() {

		this(null);
		
	}

	public PropertyStore(JpegFile jpeg) {

		// 237 is passed to BlockBuffer unchanged; the byte-array constructor passes the same
		// value.
		super(237, jpeg);
		
		records = new Vector();
		properties = new HashMap();

           	// Cleared here as in every property mutator; encode is the only method in this class
           	// that sets it true.
           	finished = false;

           }
                 
           /**
            * Builds from existing bytes; only properties is ensured non-null here, while records
            * is created by decode when it is still null.
            */
           public PropertyStore(byte[] b, JpegFile jpeg) throws BlockFormatException {
           
           	super(237, b, jpeg);
           	if (properties == null) properties = new HashMap();
           
           } 
             
           /**
            * Starts from the superclass map, adds one fixed descriptive pair, then copies every
            * property under its name's toString, so a property whose name equals an earlier key
            * overwrites that entry.
            */
           public HashMap describe() { // Return basic descriptive info about this object //
           	
           	HashMap nfo = super.describe();
           	
           	nfo.put(strings[DESC_KEY], strings[DESC_VALUE]);
           	
           	Iterator it = properties.keySet().iterator();
           	
           	while (it.hasNext()) {
           	
           		Object key = it.next();
           		
           		nfo.put(key.toString(), properties.get(key));
           		
           	}
           	
           	// Values of these keys are replaced when present //
           	
           	if (nfo.containsKey(strings[DESC_REPLACED_KEY])) nfo.put(strings[DESC_REPLACED_KEY], strings[DESC_REPLACEMENT]);
           	
           	// Both checks run after the property copy, so they also replace values for keys that
           	// came only from properties.
           	if (nfo.containsKey(strings[DESC_OTHER_REPLACED_KEY])) nfo.put(strings[DESC_OTHER_REPLACED_KEY], strings[DESC_REPLACEMENT]);
           
           	return nfo;
           	
           }
             
           /**
            * Returns the live map, not a copy; changes made through it do not touch the finished
            * flag that setProperty and remove maintain.
            */
           public HashMap getProperties() {
	
		return properties;	
	
	}		
        
           /**
            * Any exception, such as properties being null, yields null, the same result as a
            * missing name; the value may be a String or a Vector of them.
            */
           public Object getValue(String name) {
        
           	try {
           	
           		return properties.get(name);
           		
           	} catch (Exception e) {
           	
           		return null;
           		
           	}
           
           }

           /**
            * A missing name gives null because toString on the null lookup throws and is caught; a
            * Vector value comes back in its toString form, not as its first element.
            */
           public String getString(String name) {
        
           	try {
           	
           		return properties.get(name).toString();
           		
           	} catch (Exception e) {
           	
           		return null;
           		
           	}
           
           }

           /**
            * Wraps a single value in a new one-element Vector so callers always get a list; a
            * missing name gives a Vector holding one null, and a stored Vector is returned itself,
            * so adding to it edits properties directly.
            */
           public Vector getList(String name) {
        
           	try {		
           				
           		Object obj = properties.get(name);

           		if (!(obj instanceof Vector)) {
           		
           			Vector v = new Vector();
           			
           			v.add(obj);

           			return v;
           			
           		} else {
           			
           			return (Vector)obj;
           			
         		}
         		
           	} catch (Exception e) {
           	
           		return null;
           		
           	}
           
           }
           
           /**
            * Creates the map on demand so calling this before any decode works; removing an absent
            * name still clears finished.
            */
           public void remove(String name) {
           	
           	if (properties == null) properties = new HashMap();
           		
           	properties.remove(name);
           	
           	finished = false;
           	
           }
                    
           /**
            * Replaces any earlier value, including a Vector built by addProperty, with this single
            * string.
            */
           public void setProperty(String name, String value) {
	
		if (properties == null) properties = new HashMap();	
		
		properties.put(name, value);
		
		finished = false;		
		
           }
           
           /**
            * Keeps the first value as a plain String and turns it into a Vector only when a second
            * value for the same name arrives; adding a then b stores a, then the Vector [a, b].
            */
           public void addProperty(String name, String value) {
	
		if (properties == null) properties = new HashMap();	
			
		Object curr = properties.get(name);
		
		if (curr == null) {
			
			properties.put(name, value);
			
			finished = false;
			
			return;
									
		} else if (!(curr instanceof Vector)) { // Convert to vector //
			
			Vector v = new Vector();
			
			v.add(curr);
			
			v.add(value);
			
			properties.put(name, v);
			
			finished = false;
			
			return;					
			
		} else { // Already a vector //
		
			// The stored Vector is changed in place, so it does not need to be put back.
			Vector v = (Vector)curr;
			
			v.add(value);			
			
			finished = false;
			
			return;
			
		}	
                   	
           }
                       
           /**
            * Returns the live list of raw items; each element is a HashMap with number, tag and
            * data entries, which encode casts to Integer, String and byte[].
            */
           public Vector getRecords() { 
           
           	return records;
           	
           }
           
           /**
            * Linear search for the first record whose tag entry equals name; a record without that
            * entry throws inside the loop and the catch ends the whole search with null.
            */
           public HashMap findByName(String name) {
           
           	try {
           		
           		for (int i=0; i<records.size(); i++) {
           		
           			HashMap map = (HashMap)records.elementAt(i);
           		
           			if (((String)map.get(strings[KEY_TAG])).equals(name)) return map;
           			
           		}
           		
           	} catch (Exception e) {
           	
           		return null;
           		
           	}
           		
           	return null;
           	
           }
                      
           /**
            * Same search as findByName but on the number entry; unboxing a missing or non-Integer
            * entry throws and also yields null.
            */
           public HashMap findByTag(int tag) {
           
           	try {
           		
           		for (int i=0; i<records.size(); i++) {
           		
           			HashMap map = (HashMap)records.elementAt(i);
           		
           			if (((Integer)map.get(strings[KEY_NUMBER])).intValue() == tag) return map;
           			
           		}
           		
           	} catch (Exception e) {
           	
           		return null;
           		
           	}
           		
           	return null;
           	
           }           
                             
           /**
            * Silently ignores a map lacking any of the three keys, so records added through here
            * always carry all of them; the value types are not checked.
            */
           public void addRecord(HashMap map) {
           	
           	if (map.get(strings[KEY_NUMBER]) == null) return;
           	if (map.get(strings[KEY_TAG]) == null) return;
           	if (map.get(strings[KEY_DATA]) == null) return;           			

           	records.add(map);         	
           	
           }           
                       
           /**
            * Builds the same record shape decode produces, with tag stored as the number entry and
            * name as the tag entry, then applies addRecord's checks.
            */
           public void addEntry(int tag, String name, byte[] data) {
           	
           	HashMap map = new HashMap();
           	
           	map.put(strings[KEY_NUMBER], new Integer(tag));
           	map.put(strings[KEY_TAG], name);
           	map.put(strings[KEY_DATA], data);    	
           	
           	addRecord(map);
           	
           }
           
           /**
            * Vector.remove matches with equals, so the first record with equal entries is removed;
            * byte arrays compare by identity, so a match needs the same data array.
            */
           public void removeRecord(HashMap map) {
           
           	records.remove(map);
           	
           }
             
           /**
            * Expects the 14-character header, then reads items until the buffer ends; a bad
            * signature or out-of-range length throws BlockFormatException, leaving records holding
            * the items read so far.
            */
           public void decode() throws BlockFormatException { // Parses the raw buffer into structured fields //

		if (!readString(0, 14).equals(strings[HEADER])) {
				
			throw new BlockFormatException(strings[ERR_HEADER]);
								
		}

		// Clears earlier raw items so a second decode does not duplicate them; properties is
		// replaced only when a property item is found.
		if (records == null) records = new Vector(); 
		else records.clear();
           	           	           				
		// 0x0E is 14, the length of the header just checked.
		int offset = 0x0E; // Will push along the buffer as we proceed //

		while (offset < buffer.length) {
		
			String sign = readString(offset, 4);
		
			// Every item must begin with the item signature; a mismatch stops parsing with no
			// attempt to skip ahead.
			if (!sign.equals(strings[ITEM_SIGN])) throw new BlockFormatException(strings[ERR_ITEM_SIGN]);
			
			offset += 4;
						
			int blockNum = readShort( offset );

			offset += 2;
		
			int width = readByte( offset );

			offset += 1;

			// Rejects a name length that would run past the buffer before the name is read.
			if (width < 0 || width > buffer.length - offset) throw new BlockFormatException("Invalid item name length");

			String sName = readString( offset, width );
				
			// Width 4 skips 4 + 1 = 5 bytes, so length byte plus name take 6; width 3 skips 3 + 0,
			// so they take 4.
			offset += width + (1 - width % 2); // Length byte plus name are padded to an even size //

			int blockLen = readInt( offset );

			offset += 4;
			
			int itemStart = offset;

			// The data length must fit in what remains after itemStart, which keeps the readBytes
			// below in range.
			if (blockLen < 0 || blockLen > buffer.length - itemStart) throw new BlockFormatException("Invalid item length");

			switch (blockNum) {

				case (PROPERTY_BLOCK) : 				
				
					// The returned offset is overwritten after the switch; the next item position
					// always comes from blockLen.
					offset = parseProperties(itemStart, itemStart + blockLen);
					
				break;
				
				
				default :
				
					// Other items are kept as opaque bytes from readBytes, with their number and
					// name stored so encode can write them back.
					HashMap item = new HashMap();
			
					item.put(strings[KEY_NUMBER], new Integer(blockNum));
					item.put(strings[KEY_TAG], sName);
					item.put(strings[KEY_DATA], readBytes(itemStart, blockLen));
					
					records.add(item);	
					
				break;

			}				

			// Data is padded to an even length: blockLen 5 moves to itemStart + 6, and blockLen 6
			// also moves to itemStart + 6.
			offset = itemStart + blockLen + (blockLen % 2);

		}
			
           }           	 
           
           /**
            * Writes from offset 0: header, then the property item if any properties exist, then
            * every record in list order, so the property item comes first whatever its position
            * when decoded.
            */
           public void encode() throws BlockFormatException { // Converts fields into raw buffer //
           
           	reset();
                    
		int offset = 0; // Will be moved along as we write data below //
				
		writeString( offset, strings[HEADER] ); // Header //
		
		offset += 14;
		
		// A null or empty map writes no property item at all.
		if ((properties != null) && (properties.size() > 0)) {
		
		/* ////////////// Write basic properties item ////////////// */		
		
			writeString( offset, strings[ITEM_SIGN] ); // Item signature //
		
			offset += 4;
		
			writeShort( offset, PROPERTY_BLOCK ); // Block number //
		
			offset += 2;
		
			// The 7 here and the 7-byte step below require PROPERTY_BLOCK_NAME to have exactly 7
			// characters; 1 + 7 is already even, so no pad byte follows the name.
			writeByte( offset, 7 ); // Block name length //
			
			offset += 1;
			
			writeString( offset, strings[PROPERTY_BLOCK_NAME] ); // Block name //
					
			offset += 7;	
			
			// Remembers where the four-byte length goes; it is filled in once writeProperties
			// reports how far it wrote.
			int lenBlock = offset;
			
			offset += 4;
			
			offset = writeProperties(offset);
			
			// The length excludes its own four bytes: if writeProperties ends 30 bytes after
			// lenBlock, 26 is stored.
			writeInt(lenBlock, offset - lenBlock - 4);
			
			// offset - lenBlock is 4 plus the data length, so this pads odd-length data to an even
			// size as decode expects.
			if ((offset - lenBlock) % 2 == 1) offset++;
				
		}       
					
		if (records != null) { 
					
			for (int i=0; i<records.size(); i++) {
			
				HashMap rec = (HashMap)records.elementAt(i);
			
				writeString( offset, strings[ITEM_SIGN] ); // Item signature //
				
				offset += 4;
				
				// Each record must hold an Integer number, a String tag and a byte[] data entry,
				// or these casts throw.
				writeShort( offset, ((Integer)rec.get(strings[KEY_NUMBER])).intValue() ); // Block number //
				
				offset += 2;
				
				String n = (String)rec.get(strings[KEY_TAG]);
				
				writeByte( offset, n.length() ); // Item name length //
				
				offset += 1;
				
				writeString( offset, n ); // Item name //
				
				offset += n.length();
				
				// Mirrors decode's padding: an even name length makes length byte plus name odd,
				// so one pad byte is added.
				if (n.length() % 2 == 0) offset++;
			
				byte[] b = (byte[])rec.get(strings[KEY_DATA]);
			
				writeInt( offset, b.length );
				
				offset += 4;
			
				writeBytes( offset, b );
				
				offset += b.length;
				
				// Pads odd data, matching the blockLen % 2 skip in decode.
				if (b.length % 2 == 1) offset++;
			 	
			 }
			 
		}		
           
           		trimBuffer();
           		
           	// Marks buffer and fields as matching, the state that the property mutators clear.
           	finished = true;
           	           
           }          
           
           /**
            * Replaces properties with a fresh map, then reads entries of marker, one lookup byte,
            * two-byte length and text; it stops once five or fewer bytes remain before end or a
            * non-marker value appears, and returns the offset where it stopped.
            */
           public int parseProperties(int offset, int end) throws BlockFormatException {
           
           	properties = new HashMap();
           
           	TagTable table = new TagTable();
           	           	
           	while (true) {
           	
           		if (offset >= end-5) return offset;
           	
           		int tag = readShort(offset);
           		           		
           		if (tag != PROPERTY_MARKER) return offset; // Stops at the first entry without the marker //
           		
           		offset += 2;
           		
           		int dataSet = readByte(offset); // Looked up in the tag table //
           		           		
           		offset++;
           		           		
           		int width = readShort(offset);
           		
           		offset += 2;
           		
           		// The text must fit both within this item and within the buffer.
           		if (width < 0 || width > end - offset || width > buffer.length - offset) throw new BlockFormatException("Invalid property length");
           		
           		String pName = "";           		           		           		
           		
           		// A byte known to TagTable gives that entry's name; any other gets the unknown
           		// prefix plus TagNames.nameOf, so it is still stored under a key.
           		TagEntry ie = table.lookup( dataSet );
           		
           		if (ie != null) pName = ie.name;
           		else pName = strings[UNKNOWN_TAG_PREFIX] + TagNames.nameOf( dataSet );        		           		
           		
           		String data = readString(offset, width);
           		           		
           		offset += width;
           		
           		// A repeated name becomes a Vector: entries A, B, C under one name give A, then
           		// [A, B], then [A, B, C].
           		if (properties.containsKey(pName)) {

				Object currEntry = properties.get(pName);           		
           		
	     			if (!(currEntry instanceof Vector)) {		
	     		
	     				Object obj = currEntry;
	     			
	     				Vector list = new Vector();
	     			
	     				list.add(obj);
	     			
	     				list.add(data); 
	     			
	     				properties.remove(pName);
	     			
	     				properties.put(pName, list);
	     			
	     			} else ((Vector)currEntry).add(data);
				
           		} else {
           		
           			properties.put(pName, data);
           			
           		}
           	   		
           		
           	}
           
           }	
           
           /**
            * Walks TagTable in index order and writes each property whose name matches an entry's
            * name; property names without a matching entry stay in the map but produce no bytes.
            */
           protected int writeProperties(int offset) throws BlockFormatException {
           
           	TagTable table = new TagTable();
           
			for (int i=0; i<table.size(); i++) {
			
				TagEntry te = table.get(i);
				
				Object oVal = properties.get(te.name);
				
				// Names with no value are skipped, so only set properties produce entries.
				if (oVal == null) continue;
				
				if ((oVal instanceof String)) {
					
					String sProp = (String)oVal;	
						
					writeShort( offset, PROPERTY_MARKER );
					
					offset += 2;
					
					// The byte after the marker is taken from the entry's width field; the length
					// after it is the string's character count.
					writeByte( offset, te.width );
					
					offset++;
																					
					writeShort( offset, sProp.length() );

					offset += 2;
			
					writeString(offset, sProp);
					
					offset += sProp.length();
					
				} else if ((oVal instanceof Vector)) {				
				
					// Each element becomes its own entry under the same marker and byte, which
					// parseProperties gathers back into a Vector; every element must be a String
					// or the cast throws.
					Vector vProps = (Vector)oVal;
					
					for (int j=0; j<vProps.size(); j++) {
					
						String sProp = (String)vProps.elementAt(j);
				
						writeShort( offset, PROPERTY_MARKER );
					
						offset += 2;
					
						writeByte( offset, te.width );
					
						offset++;
																					
						writeShort( offset, sProp.length() );

						offset += 2;
			
						writeString(offset, sProp);
					
						offset += sProp.length();
						
					}
					
				}	
				
			}

			// Points just past the last entry written, which encode uses to compute the item
			// length.
			return offset;
			
		}                 
    
          // Decodes the string table //                      
           	                          	                	                	       
           	static {
           	
           		// Runs once when the class loads: each of the 14 source strings goes through the
           		// same character loop and is interned, and the results are stored in source order.
           		String
 				
				s0 = "", s1 = "", s2 = "", s3 = "", s4 = "",				
				s5 = "", s6 = "", s7 = "", s8 = "", s9 = "",				
				
				s10 = "", s11 = "", s12 = "", s13 = "";	
           		        	        	        	        	
 				// Each character is XORed with one of five keys picked by its position modulo 5,
 				// so positions 0, 5, 10 and so on share the key 0x0E and the sequence repeats
 				// every five characters.
 				char[] srandom = s0.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				// intern lets equal strings share one instance; lookups in this class still
				// compare with equals and map keys, not identity.
				String ss0 = new String( srandom ).intern();
 				
 				// The same transformation is applied to each following source string, producing
 				// ss1 through ss13.
 				srandom = s1.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss1 = new String( srandom ).intern();
 				
 				srandom = s2.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss2 = new String( srandom ).intern();
 				
 				srandom = s3.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss3 = new String( srandom ).intern();
 				
 				srandom = s4.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss4 = new String( srandom ).intern();
 				
 				srandom = s5.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss5 = new String( srandom ).intern();
 				
 				srandom = s6.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss6 = new String( srandom ).intern();
 				
 				srandom = s7.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss7 = new String( srandom ).intern();
 				
 				srandom = s8.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss8 = new String( srandom ).intern();
 				
 				srandom = s9.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss9 = new String( srandom ).intern();
 				
 				srandom = s10.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss10 = new String( srandom ).intern();
 				
 				srandom = s11.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss11 = new String( srandom ).intern();
 				
 				srandom = s12.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss12 = new String( srandom ).intern();
 				
 				srandom = s13.toCharArray(); 			
    
    				for (int g = 0, l = srandom.length; g<l; g++) { 

       					switch (g%5) {

       						case 0 :
		   					srandom[g] = (char)(srandom[g]^0x0E);
		   				break;
		   				
		   				case 1 :
		   					srandom[g] = (char)(srandom[g]^0x65);
		   				break;				

			   			case 2 :
		   					srandom[g] = (char)(srandom[g]^0x48);
		   				break;				

		   				case 3 :
		   					srandom[g] = (char)(srandom[g]^0x7B);
		   				break;
		   				
		   				default :
		   					srandom[g] = (char)(srandom[g]^0x0A);
		   				break;		   				

       					}	  
       				   			   
				} 

				String ss13 = new String( srandom ).intern();
           	
				// This order defines the index constants: ss0 is KEY_TAG and ss13 is
				// UNKNOWN_TAG_PREFIX.
				strings = new String[] {
				
				ss0, ss1, ss2, ss3, ss4,				
				ss5, ss6, ss7, ss8, ss9,				
				
				ss10, ss11, ss12, ss13 };
           		
           	} 
           
}
