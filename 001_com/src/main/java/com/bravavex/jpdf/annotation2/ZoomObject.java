package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The <code>ZoomObject</code> holds a number between -1 and 1
 * and three boolean flags.
 */

public final class ZoomObject
	extends Annotation
{
	private static final String errorMessage;
	
	static  {
		char[] chars="".toCharArray();
		for (int i=0, l=chars.length; l>i; i++) {
			chars[i]^=(char)((i % 5 == 0) ? 63 : i % 5 == 1 ? 48 : i % 5 == 2 ? 122 : i % 5 == 3 ? 90 : 31);
		}
		errorMessage = new String(chars).intern();
	}
	
	public ZoomObject() {
	}

	
	ZoomObject(PdfDictionary2 dict) {
		super(dict);
	}
	
	/**
	 * Returns true if the given object has the type code of this class
	 * @param anObj the object to check
	 * @return true if the object is a ZoomObject
	 */
	public static boolean isType(PdfObject anObj) {
		return anObj.getTypeCode() == 2310;
	}
	
	
	public PdfObject copy() {
		return new ZoomObject(this);
	}
	
	public int getTypeCode() 
	{ 
		return 2310;
	} 
	
	/**
	 * Returns the number value, or 1.0 when it is not present.
	 * @see #setNumber(PdfNumber)
	 * @return the number value
	 * @throws IOException if the operation could not be performed
	 * @throws PdfException if the operation could not be performed
	 */
	public PdfNumber getNumber() throws IOException, PdfException {
		PdfNumber number;
		
		if (!containsKey(PdfNames.ZOOM_NUMBER)) 
			number = new PdfNumber(1.0);
		else
			number = (PdfNumber)get(PdfNames.ZOOM_NUMBER);
		
		return number;
	}
	
	/**
	 * Initializes the object and sets its type name.
	 * 
	 * @throws PdfException if the type cannot be set
	 * @throws IOException if the type cannot be set
	 */
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setType(PdfNames.ZOOM_TYPE);
	}
	
	/**
	 * Returns the first flag, false when it is not present
	 * @return the first flag
	 * @throws IOException if the value cannot be fetched
	 * @throws PdfException if the value cannot be fetched
	 */
	public boolean getFlagOne() throws PdfException, IOException {
		boolean flag = false;
		flag = (containsKey(PdfNames.FLAG_ONE)) ? ((PdfBoolean)get(PdfNames.FLAG_ONE)).booleanValue():false;
		return flag;
	}
	
	/**
	 * Returns the second flag, false when it is not present
	 * @return the second flag
	 * @throws IOException if the value cannot be fetched
	 * @throws PdfException if the value cannot be fetched
	 */
	public boolean getFlagTwo() throws PdfException, IOException {
		boolean flag = false;
		flag = (containsKey(PdfNames.FLAG_TWO)) ? ((PdfBoolean)get(PdfNames.FLAG_TWO)).booleanValue():false;
		return flag;
	}
	
	/**
	 * Returns the third flag, false when it is not present
	 * @return the third flag
	 * @throws IOException if the value cannot be fetched
	 * @throws PdfException if the value cannot be fetched
	 */
	public boolean getFlagThree() throws PdfException, IOException {
		boolean flag = false;
		flag = (containsKey(PdfNames.FLAG_THREE)) ? ((PdfBoolean)get(PdfNames.FLAG_THREE)).booleanValue():false;
		return flag;
	}

	/**
	 * Sets the first flag
	 * @param flag the value of the first flag
	 * @throws PdfException if the value cannot be set
	 * @throws IOException if the value cannot be set
	 */
	public void setFlagOne(boolean flag) throws PdfException, IOException{
		put(PdfNames.FLAG_ONE, new PdfBoolean(flag));
		
	}
	
	/**
	 * Sets the second flag
	 * @param flag the value of the second flag
	 * @throws PdfException if the value cannot be set
	 * @throws IOException if the value cannot be set
	 */
	public void setFlagTwo(boolean flag) throws PdfException, IOException{
		put(PdfNames.FLAG_TWO, new PdfBoolean(flag));
	}

	/**
	 * Sets the third flag
	 * @param flag the value of the third flag
	 * @throws PdfException if the value cannot be set
	 * @throws IOException if the value cannot be set
	 */
	public void setFlagThree(boolean flag) throws PdfException, IOException{
		put(PdfNames.FLAG_THREE, new PdfBoolean(flag));
	}
	
	/** 
	 * Sets the number value.
	 * @param number the number, which must not be below -1 or above 1
	 * 
	 * @throws PdfException if the number is out of range
	 * @throws IOException if the value cannot be set
	 */
	public void setNumber(PdfNumber number) throws IOException, PdfException  {
		if (number.floatValue() < -1.0f || number.floatValue() > 1.0f)
			throw new PdfException(errorMessage);
		else
			put(PdfNames.ZOOM_NUMBER, number);
	}
}
