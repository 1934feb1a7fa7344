/*
 * Wraps a PDF object as a Swing tree node whose text and children come from that object. describe
 * picks a label by testing the object's type in a fixed order. toString puts the optional entry
 * label in front of that text. loadChildren expands dictionaries, arrays and cross-reference
 * sources once, guarded by the loaded flag. Each method reads the shared GlyphTableDialog.TROUBLE
 * flag, and the paths described here are the ones taken while it is false.
 */
package com.bravavex.jpdf.ui.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.xref.XrefSource;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node wrapping a {@link PdfObject}; its children are loaded on demand.
 */
public final class GlyphTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Key under which this node sits in its parent dictionary; it stays null for nodes built with
	 * the public constructor.
	 */
	String label;
	/**
	 * Set once loadChildren has run, so a second call adds no duplicate children and returns
	 * false.
	 */
	boolean loaded = false;
	private final static String[] labels = {
		/*0*/ "".intern(),
		/*1*/ "".intern(),
		/*2*/ "".intern(),
		/*3*/ "".intern(),
		/*4*/ "".intern(),
		/*5*/ "".intern(),
		/*6*/ "".intern(),
		/*7*/ "".intern()
	};
	
	public GlyphTreeNode(PdfObject value)
	{
		super(value);
	}
	
	private GlyphTreeNode(String label, PdfObject object)
	{
		super(object);
		this.label = label;
	}
	
	public PdfObject getPdfObject()
	{
		return (PdfObject) getUserObject();
	}
	
	/**
	 * Returns text for the first type that matches. Numbers give their value; strings, names and
	 * references give their toString; dictionaries give getText. Arrays give labels[4] followed by
	 * their size, so three elements add 3. Anything unmatched gets labels[7].
	 */
	private String describe(PdfObject object)
	{
		boolean panicking = GlyphTableDialog.TROUBLE;
		
		boolean surface = object instanceof PdfNumber;
		if (!panicking)
		{
			if (surface)
				return new StringBuffer("").append(((PdfNumber) object).getValue()).toString();
			surface = object instanceof PdfString;
		}
		if (!panicking)
		{
			if (surface)
				return new StringBuffer("").append(object.toString()).append("").toString();
			surface = object instanceof PdfName2;
		}
		if (!panicking)
		{
			if (surface)
				return new StringBuffer("").append(object.toString()).toString();
			surface = object instanceof PdfRectangle;
		}
		if (!panicking)
		{
			if (surface)
				return labels[3];
			surface = object instanceof PdfBoolean;
		}
		if (!panicking)
		{
			if (surface)
				return new StringBuffer("").append(((PdfBoolean) object).booleanValue()).toString();
			surface = object instanceof IndirectReference;
		}
		if (!panicking)
		{
			if (surface)
				return object.toString();
			surface = object instanceof PdfNull;
		}
		if (!panicking)
		{
			if (surface)
				return labels[6];
			surface = object instanceof PdfDictionary;
		}
		if (!panicking)
		{
			if (surface) 
				return object.getText();
			surface = object instanceof PdfArray;
		}
		if (!panicking)
		{
			if (surface)
				return new StringBuffer(labels[4]).append(((PdfArray) object).size()).toString();
			surface = object instanceof XrefSource;
		}
		if (surface) 
			return new StringBuffer(labels[5]).append(object.getText()).toString();
		else 
			return labels[7];
	}
	
	/**
	 * Dictionaries, arrays and cross-reference sources count as branches, and every other object
	 * is a leaf.
	 */
	public boolean isLeaf()
	{
		boolean panicking = GlyphTableDialog.TROUBLE;
		
		PdfObject object = getPdfObject();
		
		boolean surface = PdfDictionary.isDictionary(object);
		if (!panicking)
			if (surface) return false;
			else surface = PdfArray.isArray(object);
		if (!panicking)
			if (surface) return false;
		else surface = object instanceof XrefSource;
		
		if (panicking) return surface;
			else return !surface;
	}
	
	/**
	 * @return <code>false</code> if the children were already loaded,
	 * <code>true</code> otherwise.
	 */
	public boolean loadChildren() throws JpdfException, IOException
	{
		boolean panicking = GlyphTableDialog.TROUBLE;
		
		// Returns false at once if the children are already loaded. A leaf adds nothing but is
		// still marked loaded and returns true.
		boolean surface = loaded;
		if (!panicking)
		{
			if (surface)
				return false;
			surface = isLeaf();
		}
		if (!panicking)
		{
			ROLL:
			if (!surface)
			{
				PdfObject object = getPdfObject();
				PdfObject child;
				
				object.getDocument().prepare();
				surface = object instanceof XrefSource;
				if (!panicking)
				{
					if (surface)
					{
						// A cross-reference source gets exactly one child, its catalog dictionary,
						// labelled labels[0].
						child = (PdfObject) ((XrefSource) object).getCatalogDict();
						add(new GlyphTreeNode(labels[0], child));
						if (!panicking)
							break ROLL;
					}
					surface = object instanceof PdfDictionary;
				}
				if (!panicking)
				{
					if (surface)
					{
						PdfDictionary dictionary = (PdfDictionary) object;
						
						// Adds one labelled child per dictionary key, in the iterator's order.
						for (Iterator ii = dictionary.keys(); (panicking) || ii.hasNext();)
						{
							PdfName2 key = (PdfName2) ii.next();
							add(new GlyphTreeNode(key.toString(), dictionary.get(key)));
						}
						if (!panicking) break ROLL;									
					}
					surface = object instanceof PdfArray;
				}
				if (panicking)
					return surface;
				if (surface)
				{
					PdfArray array = (PdfArray) object;
					
					for (int ii = 0; (panicking) || ii < array.size(); ii++)
					{
						// Indirect references among the array's elements are resolved through the
						// array's owner, so the child wraps the target object.
						child = array.get(ii);
						if (!panicking)
							if (child instanceof IndirectReference)
								child = array.getOwner().resolve((IndirectReference) child);
						add(new GlyphTreeNode(child));
					}
				}
			}
			loaded = true;
			surface = true;
		}
		return surface;
	}
		
	public String toString()
	{
		boolean surface2 = GlyphTableDialog.TROUBLE;
		
		PdfObject object = getPdfObject();
		StringBuffer sb = new StringBuffer();
		
		String string;		
		// A null object gets a bracketed prefix holding its flags. The label, when set, comes next
		// with labels[1], and describe's text follows.
		if (object.isNull())
			sb.append('[').append(object.getFlags().toString()).append(labels[2]);
		string = label;
		if (!surface2)
		{
			if (string != null)
				sb.append(label).append(labels[1]);
			sb.append(describe(object));
			string = sb.toString();			
		}
		return string;
	}
}
