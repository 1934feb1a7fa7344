/*
 * A URI action dictionary with type code 265. setUri stores the URL's text as a string and sets
 * the action type to the URI action name, and getUri turns the stored string back into a URL.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class PdfUriAction extends PdfDictionary2
{
	public PdfUriAction()
	{
		super();
	}

	public PdfUriAction(PdfDictionary2 copyFrom)
	{
		super(copyFrom);
	}

	public final int getType()
	{
		return 265;
	}

	public static final boolean isType(PdfObject obj)
	{
		int type = obj.getType();
		return PdfObjectBase.strictMode ? ((type & 1) != 0) : (type == 265);
	}

	public void setUri(URL url)
			throws PdfException, IOException
	{
		setObject(PdfNames.uri, new PdfString(url.toString()));
		setObject(PdfNames.actionType, PdfNames.uriActionType);
	}

	public URL getUri()
			throws PdfException, IOException
	{
		// A malformed stored string is rethrown as a PdfException wrapping the
		// MalformedURLException; a missing entry gives null, and the toString call then throws
		// NullPointerException.
		PdfString urlString = (PdfString) getObject(PdfNames.uri);
		try
			{
				return new URL(urlString.toString());
			}
		catch (MalformedURLException e)
			{
				throw new PdfException(e);
			}
	}
}
