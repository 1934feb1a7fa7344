/*
 * Non-composite font with type code 8455 that keeps every FontBase default: widths from an
 * IndexMap, the default encoding, and font info from the dictionary.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfTyped;

public final class TypeCFont
extends FontBase
implements PdfTyped
{

	public TypeCFont()
	{
	}
	
	public TypeCFont(TypeCFont obj)
	{
		super(obj);
	}
	
	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8455;
	}

	public int getTypeCode() 
	{
		return 8455;
	}
	
	public PdfObject copy() 
	{
		return new TypeCFont(this);
	}

	public boolean isComposite() 
	{
		return false;
	}

}
