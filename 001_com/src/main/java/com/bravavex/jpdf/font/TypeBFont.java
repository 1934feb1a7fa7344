/*
 * Composite font with type code 8454; widths, default width and CID map come from CompositeFont,
 * and copy clones the font through the copy constructor.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.objects.PdfObject;

public final class TypeBFont
extends CompositeFont
{

	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8454;
	}
	
	public TypeBFont(){}
	
	public TypeBFont(TypeBFont obj)
	{
		super(obj);
	}
	
	public int getTypeCode() 
	{
		return 8454;
	}
	
	public PdfObject copy() 
	{
		return new TypeBFont(this);
	}

}
