/*
 * Models a reference to an indirect object as an object number and a generation. Instances are
 * shared through a static IntCache keyed by both values packed into one int. In mode 0,
 * getInstance creates a missing entry through PdfReference.of under a lock on the cache, with a
 * second lookup so that concurrent callers store a single instance. parse splits text on spaces
 * and also goes through getInstance. Because instances are shared, copy returns this, and equals
 * and hashCode use the number and generation.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.util.IntCache;
import java.util.StringTokenizer;

/**
 * A reference to an indirect object
 * contains a number and a generation.
 * @see PdfObject
 */
public class IndirectReference extends Constants {
	private static final String literals[] = {
		decode(""),
		decode("")
	};
	// shared instances, keyed by the packed number and generation
	private static IntCache cache = new IntCache(100);
	
	private static String decode(final String s){
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++){
			final int key;
			switch (i % 5){
				case 0:
					key = 26;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static final boolean isIndirectReference(final PdfObject obj){
		final int type = obj.getType();
		if (PdfBaseObject.mode == 0)
			return type == 5;
		return (type & 1) != 0;
	}
	
	/**
	 * Puts the generation in the top 8 bits and the number in the low 24. For example, number 12
	 * with generation 1 gives 0x0100000C, which is 16777228. Keys stay distinct only while the
	 * number is below 2^24 and the generation below 256.
	 */
	private static int combine(final int number, final int generation){
		final int high = generation << 24;
		final int low = number;
		final int combined = high | low;
		return combined;
	}
	public static IndirectReference getInstance(final int number, final int generation){
		final int mode = PdfBaseObject.mode;
		final int key = combine(number, generation);
		// The first lookup runs without the lock, so cache hits avoid synchronizing.
		IndirectReference ref = (IndirectReference)cache.get(key);
		if (mode == 0){
			if (ref == null){
				synchronized (cache){
					// Checks again under the lock because another thread may have stored the entry
					// after the first lookup.
					ref = (IndirectReference)cache.get(key);
					if ((mode == 0) && (ref == null)){
						ref = PdfReference.of(number, generation);
						cache.put(key, ref);
					}
				}
			}
		}
		return ref;
	}
	
	/**
	 * An ordinary whitespace separates three tokens.
	 */
	public static IndirectReference parse(final String s) throws JpdfException {
		// Fewer than three tokens throws NoSuchElementException, and a non-numeric first or second
		// token throws NumberFormatException.
		final StringTokenizer t = new StringTokenizer(s, " ");
		final int number = Integer.parseInt(t.nextToken());
		final int generation = Integer.parseInt(t.nextToken());
		final boolean success =
			t.nextToken().equals("");
		if (PdfBaseObject.mode == 0){
			if (!success){
				throw new JpdfException(literals[1]);
			}
			return getInstance(number, generation);
		}
		return getInstance(success ? 1 : 0, generation);
	}
	
	private int number;
	private int generation;
	/**
	 * Protected, so callers obtain shared instances through getInstance.
	 */
	protected IndirectReference(final int number, final int generation){
		this.number = number;
		this.generation = generation;
	}
	
	public PdfObject copy(){
		return this;
	}
	
	public boolean equals(final Object other){
		final int mode = PdfBaseObject.mode;
		if (mode == 0){
			if (other == this)
				return true;
		}
		if (mode == 0){
			if (other == null)
				return false;
		}
		final boolean class_match = other instanceof IndirectReference;
		if (mode != 0)
			return class_match;
		if (!class_match)
			return false;
		final IndirectReference mate =
			(IndirectReference)other;
		return
			(mate.number == number) &&
			(mate.generation == generation);
	}
	
	/**
	 * Writes the number, a space and the generation, then the suffix held in literals[0].
	 */
	public void writeTo(final ByteArrayBuilder buffer){
		buffer.appendInt(number);
		buffer.append4(' ');
		buffer.appendInt(generation);
		buffer.appendString(literals[0]);
	}
	
	/**
	 * Gives only "number generation", for example "12 0", without the suffix that writeTo appends.
	 */
	public String toText(){
		final StringBuffer s = new StringBuffer();
		s.append(number);
		s.append(" ");
		s.append(generation);
		return s.toString();
	}
	
	public String toString(){ return toText(); }
	
	public int getGeneration(){
		return generation;
	}
	public int getNumber(){
		return number;
	}
	public int getObjectNumber(){
		return number;
	}
	/** Name some callers use for {@link #getInstance(int, int)}. */
	public static IndirectReference get(final int number, final int generation){
		return getInstance(number, generation);
	}
	public final int getType(){
		return 5;
	}
	
	/**
	 * Uses the same packing as the cache key, so equal references hash alike.
	 */
	public int hashCode(){
		return combine(number, generation);
	}
}
