/*
 * Wraps a dictionary holding three color entries and a color space name. Getters read through
 * resolve and cast to PdfString, and setters store through put. setColorSpace accepts only
 * primaryName or, with strict mode off, alternateName, and throws otherwise; getColorSpace falls
 * back to alternateName when the entry is absent. The accepted names and the error message are
 * decoded once at class initialization.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class PdfDestinationArray extends PdfDictionary2
{
	/** Accepted color space name */
    public static final String primaryName;
	
	/** Accepted color space name; also the default */
    public static final String alternateName;

	/** Message */
    private static final String errorMessage;

    /**
     * Runs at class initialization, so the constants are set before any method compares against
     * them.
     */
    static
    {
        errorMessage = decode("");
        primaryName = decode("");
        alternateName = decode("");
    }

    /**
     * Decodes a masked string constant.
     */
    private static String decode(String masked)
    {
        char[] raw = masked.toCharArray();
        int length = raw.length;
        // Each character is XORed with a mask from key chosen by position modulo 5.
        for (int i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        return new String(raw).intern();
    }

    private static int key(int position)
    {
        switch (position)
        {
            case 0:
                return 54;
            case 1:
                return 57;
            case 2:
                return 33;
            case 3:
                return 109;
            default:
                return 19;
        }
    }

    public static boolean isType(PdfObject object) { return isColorDictionary(object); }
    /**
     * With strict mode off, true only for type code 274, the code this class returns; with strict
     * mode on, only the lowest bit of the raw code decides.
     */
    public static boolean isColorDictionary(PdfObject obj)
    {
    	int type = obj.getTypeCode();
    	if (!PdfSettings.strictMode)
    		type = type == 274 ? 1 : 0;
		return (type & 1) != 0;
    }

    /** Default */
    public PdfDestinationArray()
    {
    }
    
    /** 
     * Constructor
     * @param that PdfDictionary2
     */
    public PdfDestinationArray(PdfDictionary2 that)
    {
    	super(that);
    }

    /**
     * Obtain copy.
     */
    public PdfObject copy()
    {
    	return new PdfDestinationArray(this);
    }

    public PdfString getFirstColor() throws IOException, PdfException
    {
        return (PdfString) resolve(PdfNames.FIRST_COLOR);
    }

    /**
     * @return PdfString
     */
    public PdfString getSecondColor() throws IOException, PdfException
	{
		return (PdfString) resolve(PdfNames.SECOND_COLOR);
	}
	
	public PdfString getThirdColor() throws IOException, PdfException
	{
        return (PdfString) resolve(PdfNames.THIRD_COLOR);
	}

    /**
     * Obtains color space.
     */
    public PdfString getColorSpace() throws IOException, PdfException
    {
        PdfObject result;
        
        // An absent entry reads as a new PdfString of alternateName, so callers see the default
        // without it being written into the dictionary.
        if ((!PdfSettings.strictMode)&&(!containsKey(PdfNames.COLOR_SPACE)))
            result = new PdfString(alternateName);
        else
            result = resolve(PdfNames.COLOR_SPACE);

        return (PdfString) result;
    }
    
    public int getTypeCode()
    {
    	return 274;
    }
    
    public void setFirstColor(PdfString color) throws PdfException, IOException
	{
		put(PdfNames.FIRST_COLOR, color);
	}
	
    public void setSecondColor(PdfString color) throws PdfException, IOException
	{
		put(PdfNames.SECOND_COLOR, color);
	}
	
	public void setThirdColor(PdfString color) throws PdfException, IOException
	{
		put(PdfNames.THIRD_COLOR, color);
	}

	public void setColorSpace(PdfString colorSpace) throws PdfException, IOException
	{
		/* Check */
		boolean accepted = colorSpace.equals(primaryName);
		// Example: with strict mode off, alternateName passes this second check, is stored, and
		// the method returns; any other value falls through to the exception and nothing is
		// stored.
		if ((!PdfSettings.strictMode)&&(!accepted))
			accepted = colorSpace.equals(alternateName);

		if (accepted)
		{
			put(PdfNames.COLOR_SPACE, colorSpace);
			if (!PdfSettings.strictMode)
				return;
		}

		throw new PdfException(errorMessage);
	}

}
