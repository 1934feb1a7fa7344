/*
 * Font that forwards font info and widths to the first entry of its Descendants array and reports
 * itself as composite; its encoding comes from its own EncodingRef through getEncoding.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.f.encoding.Encoding;

import java.io.IOException;

public final class ProxyFont
extends FontBase
implements PdfTyped
{

	public ProxyFont(){}
	
	public ProxyFont(ProxyFont obj)
	{
		super(obj);
	}
	
	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8449;
	}

	public int getTypeCode() 
	{
		return 8449;
	}
	
	public PdfObject copy() 
	{
		return new ProxyFont(this);
	}
	
	public Encoding createEncoding() throws PdfException, IOException
	{
		return getEncoding();
	}
	
	public Annotation getFontInfo() throws PdfException, IOException
	{
		FontBase delegate = getDelegate();
		
		if(delegate == null)
		{
			return null;
		}
		
		return delegate.getFontInfo();
	}
	
	public FontBase getDelegate() throws PdfException, IOException
	{
		PdfArray descendants =(PdfArray) getObject(PdfNames.Descendants); 
		// The first descendant must be a FontBase or the cast throws ClassCastException; without
		// Descendants, the methods below return null or -1.
		return descendants == null ? null : (FontBase) descendants.getItem(0);
	}
	
	public int getCharWidth(int code) throws PdfException, IOException
	{
		FontBase delegate = getDelegate();
		
		if(delegate == null)
		{
			// -1 signals that there is no delegate; this override bypasses the inherited width
			// table cache, so each call asks the delegate.
			return -1;
		}
		
		return delegate.getCharWidth(code);
	}
	
	protected CodeLookup createWidthTable() throws PdfException, IOException
	{
		FontBase delegate = getDelegate();
		
		if(delegate == null)
		{
			return null;
		}
		
		// The delegate builds its own kind of table, for example a RangeTable for CompositeFont
		// subclasses.
		return delegate.createWidthTable();
	}

	public boolean isComposite() 
	{
		return true;
	}
}
