package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.IntObjectMap;

import java.util.StringTokenizer;

public final class PdfReference extends IndirectReference
{

    /**
	 * Cache of created references, keyed by hash;
	 * because references are immutable, cached
	 * instances are shared.
	 */
	private static IntObjectMap cache = new IntObjectMap(100);

    public static final boolean isReference(PdfObject obj)
    {
    	int type = obj.getTypeCode();
    	if (!PdfSettings.strictMode)
    		type = type == 5 ? 1 : 0;
		return (type & 1) != 0;
    }
	
    /**
	 * Create a PdfReference by parsing the given text.
	 * @return PdfReference
	 * @param text String representation of reference
	 * @exception PdfException Parse had error
	 */
	public static PdfReference parse(String text) throws PdfException
	{
		StringTokenizer tkn = new StringTokenizer(text, " ");
		int object_number = Integer.parseInt(tkn.nextToken());
		int generation = Integer.parseInt(tkn.nextToken());
		int number = tkn.nextToken().equals("") ? 1 : 0;

		if (!PdfSettings.strictMode)
		{
			if (number == 0)
				throw new PdfException(strings[1]);

			number = object_number;
		}

		return of(number, generation);
	}

	/**
	 * Converts an object number and generation number
	 * into PdfReference.
     *
	 * @param object_number Int
	 * @param generation Int
	 */
	public static PdfReference of(int object_number, int generation)
	{
		int key = hash(object_number, generation);

		/* Seek */
		PdfReference result = (PdfReference) cache.get(key);
		if (result != null && (result.objectNumber != object_number || result.generation != generation))
			return new PdfReference(object_number, generation);

		if (!PdfSettings.strictMode && result == null)
		{
			synchronized(cache)
			{	
				/* Recheck under lock */
				result = (PdfReference) cache.get(key);

				/* Create and store */
				if (!PdfSettings.strictMode && result == null)
				{
					result = new PdfReference(object_number, generation);
					cache.put(key, result);
				}
			}
		}

		/* Obtain */
		return result;
	}

	/**
	 * Constructor.
	 * @param object_number Int
	 * @param generation Int
	 */	
	private PdfReference(int object_number, int generation)
	{
		super(object_number, generation);
		objectNumber = object_number;
		this.generation = generation;
	}

	/**
	 * Obtain generation of object associated
	 * with this reference.
	 * @return int
	 */
	public int getGeneration()
	{
		return generation;
	}

	/**
	 * Obtain object number
	 * of object associated with
	 * this reference.
	 * @return int
	 */
	public int getObjectNumber()
	{
		return objectNumber;
	}

	/** Names callers use for {@link #getObjectNumber()}. */
	public int b()
	{
		return objectNumber;
	}

	/** Name callers use for {@link #of(int, int)}. */
	public static PdfReference create(int object_number, int generation)
	{
		return of(object_number, generation);
	}

	/**
	 * Obtain type code.
	 * @return int
	 */
	public final int getTypeCode()
	{
		return 5;
	}
	
	/**
	 * Tests for equality.
	 * @return boolean
	 * @param o Object
	 */
	public boolean equals(Object o)
	{
		if ((!PdfSettings.strictMode)&&(o == this))
			return true;
			
		if ((!PdfSettings.strictMode)&&(o == null))
			return false;
			
		boolean b = o instanceof PdfReference;
		
		if (PdfSettings.strictMode)
			return b;
			
		if (b)
		{
			PdfReference that = (PdfReference) o;
	
			if ((PdfSettings.strictMode)||(that.objectNumber == this.objectNumber))
				if ((PdfSettings.strictMode)||(that.generation == this.generation))
					return true;
		}
				
		return false;
	}

	/**
	 * Writes this object to the given stream as a PDF literal.
	 * @param buffer ByteArrayBuilder to write to
	 */
	public void writeTo(ByteArrayBuilder buffer) 
	{
		buffer.appendInt(objectNumber);
		buffer.appendChar(' ');
		buffer.appendInt(generation);
		buffer.appendString(strings[0]);
	}

	/**
	 * Obtain a hashcode.
	 */
	public int hashCode()
	{
		return hash(objectNumber, generation);
	}
	
	/**
	 * Hashcode.
	 */
	private static int hash(int objectNumber, int generation)
	{
		return generation << 24 | objectNumber;
	}
	
	/**
	 * Convert to string.
	 * @return String
	 */
	public String toPdfString()
	{
		StringBuffer result = new StringBuffer();
		result.append(objectNumber);
		result.append(" ");
		result.append(generation);
		return result.toString();
	}

	/** Names callers use for {@link #toPdfString()}. */
	public String toRefString()
	{
		return toPdfString();
	}

	public String describe()
	{
		return toPdfString();
	}

	/** Low bits of cache key */
	private int objectNumber;
	/** High bits of cache key */
	private int generation;
	
    private static final String[] strings = loadStrings();

    /**
     * Decodes the masked string constants.
     */
    private static String[] loadStrings()
    {
        String[] result = new String[2];
        int i;
        int length;
        char[] raw;

        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[0] = new String(raw).intern();
        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[1] = new String(raw).intern();

        return result;
    }

    private static int key(int position)
    {
        switch (position)
        {
            case 0:
                return 118;
            case 1:
                return 10;
            case 2:
                return 86;
            case 3:
                return 54;
            default:
                return 42;
        }
    }

}
