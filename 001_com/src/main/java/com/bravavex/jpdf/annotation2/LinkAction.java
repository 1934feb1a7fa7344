/*
 * Annotation action with type code 2307 whose dictionary may hold a URI action under URI, a
 * destination array under DESTINATION and a boolean under ENABLED. getItem and setItem map the
 * indices 0 to 3 onto the destination array's first, second and third color and its color space.
 * setUrl parses its text as a java.net.URL, so a malformed string fails with MalformedURLException
 * before anything is stored.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDestinationArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfUriAction;

import java.io.IOException;
import java.net.URL;

public final class LinkAction
	extends Annotation
{
	public LinkAction()
	{
	}

	public void reset()
		throws PdfException, IOException
	{
		// The superclass reset runs first and the LINK_ACTION defaults are added after it; the
		// public constructor sets no defaults of its own, so reset is what fills them in.
		super.reset();
		putDefault(PdfNames.LINK_ACTION);
	}

	LinkAction(PdfDictionary2 pdfDictionary2)
	{
		super(pdfDictionary2);
	}

	public static boolean isType(PdfObject pdfObject)
	{
		int typeInt = pdfObject.getType();
		if(Annotation.branchFlag == 0)
			return ((typeInt == 2307)?1:0 & 1) != 0;
		return (typeInt & 1) != 0;
	}

	public PdfObject copy()
	{
		return new LinkAction(this);
	}

	/**
	 * @undocumented Returns the external url for this annotation action
	 */
	public PdfUriAction getUrl()
		throws PdfException, IOException
	{
		return (PdfUriAction) get(PdfNames.URI, Constants.URI_ACTION);
	}

	public PdfDestinationArray getDestination()
		throws PdfException, IOException
	{
		return (PdfDestinationArray) get(PdfNames.DESTINATION, Constants.DESTINATION_ARRAY);
	}

	/**
	 * @param n - number specifying the item to return 
	 */
	public PdfString getItem(int n)
		throws PdfException, IOException
	{
		PdfDestinationArray pdfDestinationArray = getDestination();
		// Without a destination, null is returned for any n, even one outside 0 to 3; with a
		// destination, an out-of-range n throws PdfException.
		if (pdfDestinationArray != null)
		{
			switch (n)
			{
			case MODE_ZERO:
				return pdfDestinationArray.getFirstColor();
			case MODE_ONE:
				return pdfDestinationArray.getSecondColor();
			case MODE_TWO:
				return pdfDestinationArray.getThirdColor();
			case MODE_THREE:
				return pdfDestinationArray.getColorSpace();
			default:
				throw new PdfException(errorMessage);
			}
		} else
		{
			return null;
		}
	}
	/**
	 * @param n - number specifying the item to set 
	 * @throws PdfException if n is out of range <strong> 0 to 3</strong>
	 */ 
	public void setItem(int n, String s)
		throws PdfException, IOException
	{
		PdfDestinationArray pdfDestinationArray = getDestination();
		if(Annotation.branchFlag == 0)
		{
			// A missing array is created and passed to setDestination before the switch, so the
			// chosen slot is written on the same array object that was handed to put.
			if (pdfDestinationArray == null)
			{
				pdfDestinationArray = new PdfDestinationArray();
				setDestination(pdfDestinationArray);
			}
		} else
		{
			setDestination(pdfDestinationArray);
		}
		switch (n)
		{
		  case MODE_ZERO:
			pdfDestinationArray.setFirstColor(new PdfString(s));
			return;

		  case MODE_ONE:
			pdfDestinationArray.setSecondColor(new PdfString(s));
			return;

		  case MODE_TWO:
			pdfDestinationArray.setThirdColor(new PdfString(s));
			return;

		  case MODE_THREE:
			pdfDestinationArray.setColorSpace(new PdfString(s));
			return;
		default:
			throw new PdfException(errorMessage);
		}
	}

	public int getType()
	{
		return 2307;
	}

	public boolean hasDestination()
	{
		return has(PdfNames.DESTINATION);
	}

	/**
	 * @undocumented
	 */
	public boolean isEnabled()
		throws PdfException, IOException
	{
		// Returns false unless ENABLED exists and holds a PdfBoolean, in which case that value is
		// returned; when branchFlag is not 0, only the key's presence is reported.
		boolean flag = false;
		boolean flag1 = has(PdfNames.ENABLED);
		if(Annotation.branchFlag != 0)
			return flag1;
		if(!flag1)
			return flag;
		flag1 = PdfBoolean.isBoolean(get(PdfNames.ENABLED));
		if(!flag1)
			return flag;
		flag = ((PdfBoolean) get(PdfNames.ENABLED)).booleanValue();
		return flag;
	}

	/**
	 * @undocumented Sets the enabled flag for this annotation action
	 */
	public void setEnabled(boolean flag)
		throws PdfException, IOException
	{
		put(PdfNames.ENABLED, new PdfBoolean(flag));
	}

	/**
	 * @undocumented Sets the external url for this annotation action
	 */
	public void setUrlObject(PdfUriAction pdfuriaction)
		throws PdfException, IOException
	{
		put(PdfNames.URI, pdfuriaction);
	}

	public void setUrl(String s)
		throws PdfException, IOException
	{
		PdfUriAction pdfuriaction = new PdfUriAction();
		pdfuriaction.setUri(new URL(s));
		setUrlObject(pdfuriaction);
	}

	public void setDestination(PdfDestinationArray pdfdestinationarray)
		throws PdfException, IOException
	{
		put(PdfNames.DESTINATION, pdfdestinationarray);
	}

	/**
	 * Message for the PdfException that getItem and setItem throw on an index outside 0 to 3.
	 */
	private static final String errorMessage
    	= new String(new String("".toCharArray())).intern();
	
    /**
     * Item indices for getItem and setItem: 0 is the first color, 1 the second, 2 the third and 3
     * the color space.
     */
    public static final int MODE_ZERO = 0, MODE_TWO = 2, MODE_ONE = 1, MODE_THREE = 3;
    
	/**
	 * @undocumented
	 */	
	public static final String DEST_KEY =
		new String(new String("".toCharArray())).intern();
	
	/**
	 * @undocumented
	 */
	public static final String URI_KEY =
		new String(new String("".toCharArray())).intern();
	
}
