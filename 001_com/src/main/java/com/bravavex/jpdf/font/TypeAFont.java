/*
 * Composite font identified by type code 8453; it inherits RangeTable widths, default width and
 * CID map from CompositeFont, and copy uses the copy constructor.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.objects.PdfObject;

public final class TypeAFont
extends CompositeFont
{

	public TypeAFont() {}
	
	public TypeAFont(TypeAFont obj)
	{
		super(obj);
	}
	
	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8453;
	}

	public int getTypeCode() 
	{
		return 8453;
	}

	public PdfObject copy() 
	{
		return new TypeAFont(this);
	}

}
