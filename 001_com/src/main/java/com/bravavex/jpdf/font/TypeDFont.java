/*
 * Non-composite font with type code 8452 whose fallback encoding comes from its rendered font:
 * when the renderer produces a font3 EmbeddedFont, that font's program encoding is used.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.EncodingResolver;

import java.awt.Font;
import java.io.IOException;

public final class TypeDFont
extends FontBase
implements PdfTyped
{

	public TypeDFont(){}
	
	public TypeDFont(TypeDFont obj)
	{
		super(obj);
	}
	
	public static boolean isType(PdfObject object) 
	{
		return object.getTypeCode() == 8452;
	}

	public int getTypeCode() 
	{
		return 8452;
	}
	
	public PdfObject copy() 
	{
		return new TypeDFont(this);
	}

	public boolean isComposite() 
	{
		return false;
	}

	public Encoding createEncoding() throws PdfException, IOException
	{
		Font font = getFont();
		
		// Any other Font type, or a program without an encoding, falls back to DefaultEncoding;
		// getFont may build the renderer here on first use.
		if(!(font instanceof com.bravavex.jpdf.font3.EmbeddedFont))
		{
			return EncodingResolver.resolve(PdfNames.DefaultEncoding);
		}
		else
		{
			Encoding enc = ((com.bravavex.jpdf.font3.EmbeddedFont) font).getProgram();
			
			return enc != null 
				? enc
				: EncodingResolver.resolve(PdfNames.DefaultEncoding);
		}
	}

}
