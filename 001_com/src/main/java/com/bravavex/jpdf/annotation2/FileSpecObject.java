package com.bravavex.jpdf.annotation2;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A <code>FileSpecObject</code> holds a file specification name.
 */

public final class FileSpecObject
	extends Annotation
{
	public static final String FILE_KEY;
	public static final String URI_KEY;
	public static final String DEFAULT_KEY;
	public static final String FALLBACK_KEY;
	
	private static final String[] decodedStrings;
	
	static {
		char[] NEEDLESS_ARRAY_CREATION = "".toCharArray();

		for (int NEEDLESS_LOOP=0, l=NEEDLESS_ARRAY_CREATION.length; l>NEEDLESS_LOOP; NEEDLESS_LOOP++){
			NEEDLESS_ARRAY_CREATION[NEEDLESS_LOOP]^=(char)((NEEDLESS_LOOP % 5 == 0) ? 12 : NEEDLESS_LOOP % 5 == 1 ? 123 : NEEDLESS_LOOP % 5 == 2 ? 113 : NEEDLESS_LOOP % 5 == 3 ? 123 : 90);
		}

		String str = new String(NEEDLESS_ARRAY_CREATION).intern();

		NEEDLESS_ARRAY_CREATION = "".toCharArray();

		for (int NEEDLESS_LOOP=0, l=NEEDLESS_ARRAY_CREATION.length; l>NEEDLESS_LOOP; NEEDLESS_LOOP++){
			NEEDLESS_ARRAY_CREATION[NEEDLESS_LOOP]^=(char)((NEEDLESS_LOOP % 5 == 0) ? 12 : NEEDLESS_LOOP % 5 == 1 ? 123 : NEEDLESS_LOOP % 5 == 2 ? 113 : NEEDLESS_LOOP % 5 == 3 ? 123 : 90);
		}
		decodedStrings=new String[]{str, new String(NEEDLESS_ARRAY_CREATION).intern()};
	}
	
	static {
		FILE_KEY = PdfNames.FILE.toString();
		URI_KEY = PdfNames.URI.toString();
		DEFAULT_KEY = PdfNames.DEFAULT.toString();
		FALLBACK_KEY = PdfNames.FALLBACK.toString();
	}
	
	public FileSpecObject() {
	}
	
	FileSpecObject(PdfDictionary2 dict) {
		super(dict);
	}
	
	/**
	 * Returns true if the given object has the type code of this class
	 * @param obj the object to check
	 * @return true if the object is a FileSpecObject
	 */
	public static boolean isType(PdfObject obj){
		return obj.getTypeCode() == 2313;
	}
	
	
	public PdfObject copy() {
		return new FileSpecObject(this);
	}
	
	/**
	 * Returns the file specification name
	 * @return the file specification name
	 */
	public PdfName getFileSpec() throws PdfException, IOException {
		return (PdfName) get(PdfNames.FILE_SPEC);
	}

	public int getTypeCode() 
	{ 
		return 2313;
	} 

	/**
	 * Initializes the object and sets its type name.
	 * 
	 * @throws PdfException if the type cannot be set
	 * @throws IOException if the type cannot be set
	 */
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setType(PdfNames.FILE_SPEC_TYPE);
	}
	
	/**
	 * Sets the file specification name
	 * @param value the file specification name
	 * @throws PdfException if there was an error setting the property value
	 * @throws IOException if there was an error setting the property value
	 */
	private void setFileSpecValue(PdfName value) throws PdfException, IOException {
		put(PdfNames.FILE_SPEC, value);
	}
	
	/**
	 * Sets the file specification name from the given text.
	 * Values other than the four known keys are still stored,
	 * but an error is logged.
	 * @param uri the file specification text
	 * @throws PdfException if there was an error setting the property value
	 * @throws IOException if there was an error setting the property value
	 */
	public void setUri(String uri) throws PdfException, IOException {
		if (uri.equals(DEFAULT_KEY) || uri.equals(FALLBACK_KEY) || uri.equals(FILE_KEY) || uri.equals(URI_KEY)) {
			setFileSpecValue(PdfName.of(uri));
		} else {
			setFileSpecValue(PdfName.create(uri, true));
			DebugLog.error(decodedStrings[1], decodedStrings[0] + uri);
		}
	}
	
}
