/*
 * Marks an Annotation dictionary as the URI kind: initialize sets its type name, getTypeCode
 * reports 2319, and isType matches objects by that code.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class UriObject 
	extends Annotation
{
	public static boolean isType(PdfObject anObj) {
		// Matching is by the type code alone, so a null argument throws NullPointerException.
		return anObj.getTypeCode() == 2319;
	}
	
	public UriObject() {
	}
	
	UriObject(PdfDictionary2 dict) {
		super(dict);
	}
	
	public PdfObject copy() {
		return new UriObject(this);
	}
	
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setType(PdfNames.URI_TYPE);
	}

	public int getTypeCode() 
	{ 
		return 2319;
	} 
	
}
