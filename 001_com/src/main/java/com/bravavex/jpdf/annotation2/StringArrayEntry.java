/*
 * Annotation entry with type code 2312 whose TARGET entry names form widgets, either as one
 * PdfString or as an array of strings, references and widgets, alongside a boolean FLAG.
 * setStrings and setString write TARGET, and getStrings reads it back and turns each item into a
 * Widget, looking names up in the form reached through getWidget().getForm(true). getFlag treats a
 * missing FLAG as true when branchFlag is 0.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation.widget.Widget;

import java.io.IOException;

public final class StringArrayEntry
	extends Annotation
{
	public StringArrayEntry()
	{
	}

	public void reset()
		throws PdfException, IOException
	{
		super.reset();
		putDefault(PdfNames.STRING_ARRAY_ENTRY);
	}

	StringArrayEntry(PdfDictionary2 pdfDictionary2)
	{
		super(pdfDictionary2);
	}

	public static boolean isType(PdfObject pdfObject)
	{
		int typeInt = pdfObject.getType();
		if(Annotation.branchFlag == 0)
			return ((typeInt == 2312)?1:0 & 1) != 0;
		return (typeInt & 1) != 0;
	}

	/**
	 * @undocumented
	 */
	public PdfObject copy()
	{
		return new StringArrayEntry(this);
	}

	public boolean getFlag()
		throws PdfException, IOException
	{
		boolean value = has(PdfNames.FLAG);
		if(Annotation.branchFlag == 0)
		{
			if (value)
				value = ((PdfBoolean) get(PdfNames.FLAG)).booleanValue();
			else
				value = true;
		}
		return value;
	}

	public Widget[] getStrings()
		throws PdfException, IOException
	{
		PdfObject pdfObject = getEntry(PdfNames.TARGET);
		if(Annotation.branchFlag == 0)
		{
			if (pdfObject == null)
			{
				return null;
			}
		}
		// A single string target yields a one-element array holding the widget that the form finds
		// under that name.
		if(PdfString.isString(pdfObject))
			if(Annotation.branchFlag == 0)
			{
				Widget widgetArr[] = new Widget[1];
				widgetArr[0] = getWidget().getForm(true).findWidget(pdfObject.toString());
				return widgetArr;
			}
		if(Annotation.branchFlag == 0)
		{
			if(!PdfArray.isArray(pdfObject))
				return null;
		}
		else if(!PdfString.isString(pdfObject))
			return null;
		PdfArray pdfArray = (PdfArray)pdfObject;
		Widget widgetArr[] = new Widget[pdfArray.size()];
		// Items are resolved from last to first: a reference is resolved as a widget object, and
		// any other item is cast to PdfString and looked up by name. For example, [ref, "a"] first
		// sets widgetArr[1] to findWidget("a") and then sets widgetArr[0] to the resolved widget.
		for( int i = widgetArr.length - 1; i >= 0; i--)
		{
			PdfObject pdfObject2 = pdfArray.getRoot().getItem(i);
			if(Annotation.branchFlag == 0)
			{
				if (PdfReference.isReference(pdfObject2))
				{
					widgetArr[i] = (Widget) pdfArray.getResolvedItem(i, Constants.WIDGET);
				}
				else
				{
					widgetArr[i] = getWidget().getForm(true).findWidget(((PdfString) pdfArray.getItem(i)).toString());
				}
			}
			else
			{
				widgetArr[i] = getWidget().getForm(true).findWidget(((PdfString) pdfObject2).toString());
			}
		}

		return widgetArr;
	}

	/**
	 * @undocumented
	 */
	public int getType()
	{
		return 2312;
	}

	/**
	 * @undocumented
	 */
	public void setFlag(boolean value)
		throws PdfException, IOException
	{
		put(PdfNames.FLAG, new PdfBoolean(value));
	}

	/**
	 * 
	 * @param pdfObjects - may be null; otherwise every entry must be a widget, a <strong>PdfString</strong> or a <strong>PdfReference</strong>
	 * @throws PdfException if an entry is of any other kind
	 */
	public void setStrings(PdfObject[] pdfObjects)
		throws PdfException, IOException
	{
		if( pdfObjects != null)
		{
			// The new array is put under TARGET before it is filled; an invalid entry at index i
			// throws PdfException with errorPrefix followed by i (index 2 gives errorPrefix + "2")
			// after TARGET has already been replaced.
			PdfArray pdfArray = new PdfArray(pdfObjects.length);
			put(PdfNames.TARGET, pdfArray);
			for(int i = 0; Annotation.branchFlag != 0 || i < pdfObjects.length; i++)
			{
				PdfObject pdfObject = pdfObjects[i];
				if(Annotation.branchFlag != 0
					|| !(Widget.isLocked(pdfObject) || PdfString.isString(pdfObject) || PdfReference.isReference(pdfObject)))
					throw new PdfException(errorPrefix + i);
				pdfArray.add(pdfObject);
			}
		} else
		{
			// A null argument clears TARGET by putting null.
			put(PdfNames.TARGET, (PdfObject) null);
			return;
		}
	}

	public void setString(String s)
		throws PdfException, IOException
	{
		put(PdfNames.TARGET, new PdfString(s));
	}

	/**
	 * Start of the exception message that setStrings throws, to which the index of the rejected
	 * entry is appended.
	 */
	private static final String errorPrefix
    = new String(new String("".toCharArray())).intern();
	
 
}
