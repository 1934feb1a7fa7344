package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The <code>ViewerPrefsObject</code> holds a preference array
 * and a boolean flag.
 */

public final class ViewerPrefsObject
	extends Annotation
{
	private static final String errorMessage;
	
	static  {
		char[] chars="".toCharArray();
		for (int i=0, l=chars.length; l>i; i++) {
			chars[i]^=(char)((i % 5 == 0) ? 18 : i % 5 == 1 ? 18 : i % 5 == 2 ? 102 : i % 5 == 3 ? 84 : 60);
		}
		errorMessage = new String(chars).intern();
	}
	
	public ViewerPrefsObject() {
	}
	
	ViewerPrefsObject(PdfDictionary2 dict) {
		super(dict);
	}
	
	public static boolean isType(PdfObject anObj) {
		return anObj.getTypeCode() == 2318;
	}
	
	public PdfObject copy() {
		return new ViewerPrefsObject(this);
	}
	
	/**
	 * Returns the preference array.
	 * @return the preference array
	 * @throws IOException if the array cannot be loaded
	 * @throws PdfException if the array is missing or cannot be loaded
	 */
	public PdfArray getViewerArray() throws IOException, PdfException {
		PdfArray array = null;
		
		if (containsKey(PdfNames.VIEWER_ARRAY)) 
			array = (PdfArray)get(PdfNames.VIEWER_ARRAY);
		else
			throw new PdfException(errorMessage);
		
		return array;
	}

	public int getTypeCode() 
	{ 
		return 2318;
	} 
	
	/**
	 * Initializes the object and sets its type name.
	 * 
	 * @throws PdfException if the type cannot be set
	 * @throws IOException if the type cannot be set
	 */
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setType(PdfNames.VIEWER_PREFS_TYPE);
	}
	
	/**
	 * Returns the boolean flag, true when it is not present
	 * @return the boolean flag
	 * @throws IOException if the value cannot be read
	 * @throws PdfException if the value cannot be read
	 */
	public boolean getBooleanFlag() throws PdfException, IOException {
		boolean flag = true;
		flag = (containsKey(PdfNames.BOOLEAN_FLAG)) ? ((PdfBoolean)get(PdfNames.BOOLEAN_FLAG)).booleanValue():true;
		return flag;
	}
	
	/**
	 * Sets the boolean flag
	 * @param flag the boolean flag
	 * @throws PdfException if the flag cannot be set
	 * @throws IOException if the flag cannot be set
	 */
	public void setBooleanFlag(boolean flag) throws PdfException, IOException {
		put(PdfNames.BOOLEAN_FLAG, new PdfBoolean(flag));
	}
	
	/**
	 * Sets the preference array.
	 * @see #getViewerArray()
	 * @param a the preference array
	 * @throws IOException if there was an error setting the array
	 * @throws PdfException if there was an error setting the array
	 */
	public void setArray(PdfArray a) throws IOException, PdfException  {
		put(PdfNames.VIEWER_ARRAY, a);
	}
}
