/*
 * Base for font dictionaries: it reads font entries with fallbacks and lazily builds three cached
 * helpers. These are the glyph renderer (a soft reference, rebuilt after collection), the width
 * table from the createWidthTable hook, and the resolved Encoding. Subclasses change behaviour by
 * overriding createWidthTable, createEncoding, getFontInfo and isComposite. getEncoding resolves
 * the EncodingRef entry written by setParent and falls back to createEncoding.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.ObjectConverter;
import com.bravavex.jpdf.font.glyph.RendererFactory;
import com.bravavex.jpdf.font.glyph.TextPainter;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfEncodingRef;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

public abstract class FontBase
extends PdfDictionary2
{
	/**
	 * Resolved encoding, set by the first getEncoding call and returned unchanged afterwards;
	 * setParent does not reset it.
	 */
	protected Encoding cachedEncoding = null;
	private SoftReference cachedFont;
	private CodeLookup widthTable;
	
	public FontBase(){}
	
	/**
	 * Copies share the cached encoding and width table; the renderer cache is not copied, so a
	 * copy builds its own renderer on first use.
	 */
	public FontBase(FontBase obj)
	{
		super(obj);
		cachedEncoding = obj.cachedEncoding;
		widthTable = obj.widthTable;
	}
	
	public final PdfName getBaseFont() throws PdfException, IOException
	{
		return (PdfName) getObject(PdfNames.BaseFont);
	}
	
	public Font getFont() throws PdfException, IOException
	{
		return getFontData().getFont();
	}
	
	public com.bravavex.jpdf.font.glyph.TextPainter getFontData() throws PdfException, IOException
	{
		TextPainter font = null;
		
		if(cachedFont == null
		|| (font = (TextPainter) cachedFont.get()) == null)
		{
			font = RendererFactory.getInstance().createRenderer(this);
			cachedFont = new SoftReference(font);
		}
	
		return font;
	}
	
	public final int getFirstChar() throws PdfException, IOException
	{
		PdfNumber number = (PdfNumber) getObject(PdfNames.FirstChar);
		return number == null ? 0 : number.intValue();
	}
	
	public final int getLastChar() throws PdfException, IOException
	{
		PdfNumber number = (PdfNumber) getObject(PdfNames.LastChar);
		// A missing LastChar defaults to 0xFF, so with FirstChar also absent the range is 0 to
		// 255.
		return number == null ? 0xFF : number.intValue();
	}
	
	public boolean isEmbedded() throws PdfException, IOException
	{
		return false;
	}
	
	public boolean isSymbolic() throws PdfException, IOException
	{
		Annotation fi = getFontInfo();
		
		if(fi == null)
		{
			return false;
		}
		else
		{
			// Tests the flag bit with value 4: flags 36 give 36 & 4 = 4, so true, and flags 32
			// give 0, so false.
			return (fi.getFontFlags() & 4) != 0;
		}	
	}
	
	public abstract boolean isComposite();
	
	public PdfName getWidths() throws PdfException, IOException
	{
		return (PdfName) getObject(PdfNames.Widths);
	}
	
	public PdfName getDescriptor() throws PdfException, IOException
	{
		return (PdfName) getObject(PdfNames.FontDescriptor);
	}
	
	/**
	 * Sums getCharWidth over each UTF-16 char, so "AB" gives width(66) + width(65), and an empty
	 * string gives 0.
	 */
	public final int stringWidth(String s) throws PdfException, IOException
	{
		int i = 0;
		int l = s.length();
	
		while(--l >= 0) 
		{
			i += getCharWidth((int) s.charAt(l));
		}
	
		return i;
	}
	
	public int getCharWidth(int code) throws PdfException, IOException
	{
		if(widthTable == null)
		{
			// Built on the first lookup by the subclass hook and kept for the object's life.
			widthTable = createWidthTable();
		}
		
		return widthTable.lookup(code);
	}
	
	protected CodeLookup createWidthTable() throws PdfException, IOException
	{
		return new IndexMap(this);
	}
	
	public Annotation getFontInfo() throws PdfException, IOException
	{
		return (Annotation) getOrDefault(PdfNames.FontInfo, Constants.annotationType);
	}
	
	public void setFontInfo(Annotation info) throws PdfException, IOException
	{
		put(PdfNames.FontInfo, info);
	}
	
	public final boolean isStandardFont() throws PdfException, IOException
	{
		Annotation dict =getFontInfo();
		
		// True only when font info exists and holds any of FontFile, FontFile2 or FontFile3.
		return dict != null 
		? dict.containsKey(PdfNames.FontFile) 
		|| dict.containsKey(PdfNames.FontFile2) 
		|| dict.containsKey(PdfNames.FontFile3)
		: false;
	}
	
	protected void initDefaults() throws PdfException, IOException
	{
		initialize(new com.bravavex.jpdf.util.ClassMap());
	}
	
	public final void setParent(PdfName parent) throws PdfException, IOException
	{
		// Stored under EncodingRef, which getEncoding reads as the parent encoding.
		put(PdfNames.EncodingRef, parent);
	}
	
	public Encoding createEncoding() throws PdfException, IOException
	{
		return EncodingResolver.resolve(PdfNames.DefaultEncoding);
	}
	
	public Encoding getEncodingObject() throws PdfException, IOException
	{
		PdfEncodingRef encoding = 
			(PdfEncodingRef) getOrDefault(PdfNames.TO_UNICODE, Constants.encodingRefType);
		
		return encoding == null ? null : encoding.getEncoding();
	}
	
	public Encoding getEncoding() throws PdfException, IOException
	{
		if(cachedEncoding != null)
		{
			return cachedEncoding;
		}
		
		// Resolution order: with no EncodingRef, createEncoding is used. A name is resolved
		// directly and skips Differences. A dictionary supplies BaseEncoding, or createEncoding
		// when that entry is absent, plus optional Differences.
		PdfObject parent = getParentRef();
		
		if(parent == null)
		{
			return cachedEncoding = createEncoding();
		}
		
		if(PdfName.isName(parent))
		{
			return cachedEncoding = 
				EncodingResolver.resolve((PdfName) parent);
		}
		
		PdfDictionary2 encodingObject =
			(PdfDictionary2) ObjectConverter.getInstance().convert(parent, Constants.encodingObjectType);
		
		 PdfName name = (PdfName) encodingObject.getObject(PdfNames.BASE_ENCODING);
		 
		 if(name == null)
		 {
			 cachedEncoding = createEncoding();
		 }
		 else
		 {
			 // these two font names select their own encoding instead of the named one
			 PdfName widths = getWidths();
			 
			 if(widths.matches(PdfNames.StandardFont0))
			 {
				 cachedEncoding = 
				 	EncodingResolver.resolve(PdfNames.StandardFont0);
			 }
			 else if(widths.matches(PdfNames.StandardFont1))
			 {
				 cachedEncoding = 
					 EncodingResolver.resolve(PdfNames.StandardFont1);
			 }
			 else
			 {
				 cachedEncoding = 
					EncodingResolver.resolve(name);
			 }
		 }
			
		// Differences apply on top of whichever base was chosen, including the StandardFont0 and
		// StandardFont1 overrides and the createEncoding fallback.
		PdfArray differences = (PdfArray) encodingObject.getObject(PdfNames.DIFFERENCES);
		
		if(differences != null)
		{
			cachedEncoding = cachedEncoding.applyDifferences(differences, this);
		}
		
		return cachedEncoding;
	}
	
	public final PdfObject getParentRef() throws PdfException, IOException
	{
		return getObject(PdfNames.EncodingRef);
	}
	
	public final void setWidths(PdfName widths) throws PdfException, IOException
	{
		put(PdfNames.Widths, widths);
	}
}
