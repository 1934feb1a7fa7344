package com.bravavex.jpdf.drawing;

import java.awt.Font;
import java.util.Map;

/**
 * java.awt.Font created either from a name, style and size or from
 * a map of font attributes.
 */
public final class PdfFont extends Font
{
	/**
	 * @param name The font name
	 * @param style The font style type
	 * @param size The size of the font
	 */	
	public PdfFont(String name, int style, int size)
	{
		// All arguments go unchanged to java.awt.Font. This class adds no state.
		super(name, style, size);
	}
	
	/** 
	 * @param attributes Font attributes passed to the Font constructor
	 */
	public PdfFont(Map attributes)
	{
		// Font reads only the attributes it recognizes from the map.
		super(attributes);
	}
}
