/*
 * Represents a URI action dictionary whose target is a string under PdfKeys.LOCATION. setUrl
 * stores the URL's text and marks the action type, and getUrl parses the stored text back into a
 * URL.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URI Action causes a URI to be resolved.
 */
public final class UriAction extends PdfDictionary2 {
	public static final boolean isUriAction(final PdfObject obj){
		final int type = obj.getType();
		if (PdfBaseObject.mode == 0)
			return type == 265;
		return (type & 1) != 0;
	}
	
	public UriAction(){
		super();
	}
	private UriAction(final UriAction copyThis){
		super(copyThis);
	}
	
	public PdfObject copy(){
		return new UriAction(this);
	}
	
	public final int getType(){
		return 265;
	}
	
	public URL getUrl() throws JpdfException, IOException {
		final PdfString s = (PdfString)get(PdfKeys.LOCATION);
		try {
			// A malformed stored string surfaces as a JpdfException wrapping the
			// MalformedURLException.
			return new URL(s.toString());
		} catch (MalformedURLException mue){
			throw new JpdfException(mue);
		}
	}
	
	public void setUrl(final URL url) throws JpdfException, IOException {
		final PdfString s = new PdfString(url.toString());
		put(PdfKeys.LOCATION, s);
		// The action type entry is written on every call, together with the location.
		put(PdfKeys.ACTION_TYPE, PdfKeys.URI_ACTION);
	}
}
