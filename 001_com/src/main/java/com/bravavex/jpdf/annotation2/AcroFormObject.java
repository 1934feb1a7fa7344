package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.io.IOException;

/**
 * An AcroFormObject holds the array of fields of a form.
 */

public final class AcroFormObject
	extends Annotation
{
	private static final String[] decodedStrings;
	
	static {
		char[] NEEDLESS_ARRAY_CREATION = "".toCharArray();

		for (int NEEDLESS_LOOP=0, l=NEEDLESS_ARRAY_CREATION.length; l>NEEDLESS_LOOP; NEEDLESS_LOOP++){
			NEEDLESS_ARRAY_CREATION[NEEDLESS_LOOP]^=(char)((NEEDLESS_LOOP % 5 == 0) ? 56 : NEEDLESS_LOOP % 5 == 1 ? 107 : NEEDLESS_LOOP % 5 == 2 ? 122 : NEEDLESS_LOOP % 5 == 3 ? 94 : 92);
		}

		String str = new String(NEEDLESS_ARRAY_CREATION).intern();

		NEEDLESS_ARRAY_CREATION = "".toCharArray();

		for (int NEEDLESS_LOOP=0, l=NEEDLESS_ARRAY_CREATION.length; l>NEEDLESS_LOOP; NEEDLESS_LOOP++){
			NEEDLESS_ARRAY_CREATION[NEEDLESS_LOOP]^=(char)((NEEDLESS_LOOP % 5 == 0) ? 56 : NEEDLESS_LOOP % 5 == 1 ? 107 : NEEDLESS_LOOP % 5 == 2 ? 122 : NEEDLESS_LOOP % 5 == 3 ? 94 : 92);
		}
		String s_2 = new String(NEEDLESS_ARRAY_CREATION).intern();

		NEEDLESS_ARRAY_CREATION = "".toCharArray();

		for (int NEEDLESS_LOOP=0, l=NEEDLESS_ARRAY_CREATION.length; l>NEEDLESS_LOOP; NEEDLESS_LOOP++){
			NEEDLESS_ARRAY_CREATION[NEEDLESS_LOOP]^=(char)((NEEDLESS_LOOP % 5 == 0) ? 56 : NEEDLESS_LOOP % 5 == 1 ? 107 : NEEDLESS_LOOP % 5 == 2 ? 122 : NEEDLESS_LOOP % 5 == 3 ? 94 : 92);
		}
		decodedStrings=new String[]{str, s_2, new String(NEEDLESS_ARRAY_CREATION).intern()};
	}
	
	public AcroFormObject() {
	}
	
	/**
	 * Initializes the object and sets its type name.
	 * 
	 * @throws PdfException if the type cannot be set
	 * @throws IOException if the type cannot be set
	 */
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setType(PdfNames.ACRO_FORM_TYPE);
	}
	
	
	AcroFormObject(PdfDictionary2 dict) {
		super(dict);
	}
	
	public static boolean isType(PdfObject anObj) {
		return anObj.getTypeCode() == 2315;
	}
	
	public PdfObject copy() {
		return new AcroFormObject(this);
	}
	
	/**
	 * Returns the fields, resolving references and looking up names;
	 * null if there are none.
	 * @see #setFields(PdfReference[])
	 */
	public PdfPage[] getFields() throws PdfException, IOException{
		PdfPage[] fields = null;

		if( !containsKey(PdfNames.FIELDS) ){
			return null;
		}

		PdfArray array = (PdfArray) getRaw(PdfNames.FIELDS);

		if (array.size() == 0)
			return null;

		fields = new PdfPage[array.size()];

		for (int idx=array.size()-1; idx>=0; idx--){
			if (PdfReference.isReference(array.getRoot().get(idx))){
				fields[idx] = (PdfPage)array.getResolvedItem(idx, Constants.sentinelA);
			} else if (PdfString.isString(array.getRoot().get(idx))) {
				fields[idx] = getDocument().getForm().findField(((PdfString)array.getItem(idx)).toString());
				
				if (fields[idx] == null)
					throw new PdfException(decodedStrings[1] + (((PdfString)array.getItem(idx)).toString()));
			} else
				throw new PdfException(decodedStrings[0]);
		}

		return fields;
	}

	/**
	 * @see #setFields(PdfReference[])
	 */
	public String[] getFieldNames() throws PdfException, IOException{
		PdfPage[] fields = getFields();
		if (fields == null || fields.length <= 0)
			return null;
		
		String[] names = new String[fields.length];

		for (int idx=0; idx<fields.length; idx++){
			names[idx] = fields[idx].getFullName();
		}
		return names;
	}

	public int getTypeCode() 
	{ 
		return 2315;
	} 
	
	/**
	 * Returns true if the lowest bit of the flag value is set
	 * @return true if the flag is set
	 * @throws IOException if there was an error obtaining this value
	 * @throws PdfException if there was an error obtaining this value
	 */
	public boolean getNeedAppearances() throws IOException, PdfException {
		long ret = 0L;
		int t;

		if (containsKey(PdfNames.NEED_APPEARANCES)) {
			ret = ((PdfNumber)get(PdfNames.NEED_APPEARANCES)).longValue();
			t = (int)(ret & 0x00000001);
			return (t == 1);
		}
		return false;
	}

	/**
	 * Sets or clears the lowest bit of the flag value
	 * @param needAppearances whether the flag is set
	 * @throws IOException if the value cannot be set
	 * @throws PdfException if the value cannot be set
	 */
	public void setNeedAppearances(boolean needAppearances) throws IOException, PdfException {
		long ret = 0L;

		if (containsKey(PdfNames.NEED_APPEARANCES))
			ret = ((PdfNumber)get(PdfNames.NEED_APPEARANCES)).longValue();

		if (needAppearances)
			ret |= 0x00000001;
		else
			ret &= 0xFFFFFFFE;

		put(PdfNames.NEED_APPEARANCES, new PdfNumber(ret));
	}


	/**
	 * @see #setFields(PdfReference[])
	 */
	public void setFieldArray(PdfArray fieldArray) throws PdfEntityNotFoundException, PdfException, IOException{
		if (fieldArray != null)
			for (int idx=0; idx<fieldArray.size(); idx++){
				PdfObject o = fieldArray.getRoot().get(idx);
				if (PdfString.isString(o) && getDocument().getForm().findField(o.toString()) == null)
					throw new PdfException(decodedStrings[1] + (o.toString()));
				else if (!PdfString.isString(o) && !PdfReference.isReference(o))
					throw new PdfException(decodedStrings[2]);
			}
		put(PdfNames.FIELDS, fieldArray);
	}
	
	/**
	 * Sets the fields associated with this form
	 * @param fields the array of references to the fields 
	 * @throws PdfException if the value cannot be set
	 * @throws IOException if the value cannot be set
	 */
	public void setFields(PdfReference[] fields) throws PdfException, IOException{
		PdfArray array = null;
		
		if ( fields != null ){
			array = new PdfArray(fields.length);
			for (int idx=0; idx < fields.length; idx++){
				array.add(fields[idx]);
			}
		}
		
		setFieldArray(array);
	}

	/**
	 * Sets the names of the fields associated with this form
	 * @param fieldNames the array of names for the fields 
	 * @throws PdfException if the value cannot be set
	 * @throws IOException if the value cannot be set
	 */
	public void setFieldNames(String[] fieldNames) throws PdfException, IOException{
		PdfArray array = null;
		if ( fieldNames != null ){
			array = new PdfArray(fieldNames.length);
			for (int idx=0; idx < fieldNames.length; idx++){
				array.add(new PdfString(fieldNames[idx]));
			}
		}

		setFieldArray(array);
	}
}
