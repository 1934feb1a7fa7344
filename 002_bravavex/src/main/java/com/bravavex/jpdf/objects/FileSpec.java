/*
 * Describes a file specification dictionary with string entries for a Unicode name, a description,
 * a location and a spec name. Getters cast whatever getObject returns to PdfString, and setters
 * put the given string under the matching key. The spec name is restricted: setFileSpecName
 * accepts the value in alternateKey or, in mode 0, the one in defaultValue. In mode 0,
 * getFileSpecName falls back to a new string built from defaultValue when the key is absent. The
 * three static strings are produced by decode when the class loads.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import java.io.IOException;

/**
 * A FileSpec locates a file.
 * @see PdfDictionary
 */
public final class FileSpec extends PdfDictionary2 {
	public static boolean isFileSpec(final PdfObject obj){
		final int type = obj.getType();
		if (PdfBaseObject.mode == 0)
			return type == 274;
		return (type & 1) != 0;
	}
	
	public FileSpec(){
		super();
	}
	private FileSpec(final FileSpec copyThis){
		super(copyThis);
	}
	
	public PdfObject copy(){
		return new FileSpec(this);
	}
	
	public PdfString getUnicodeName() throws IOException, JpdfException {
		return (PdfString)getObject(PdfKeys.UNICODE_FILE_NAME);
	}
	public PdfString getDescriptionEntry() throws IOException, JpdfException {
		return (PdfString)getObject(PdfKeys.DESCRIPTION);
	}
	public PdfString getFileName() throws IOException, JpdfException {
		return (PdfString)getObject(PdfKeys.LOCATION);
	}
	/**
	 * If the key is absent,
	 * the default value is returned.
	 */
	public PdfString getFileSpecName() throws IOException, JpdfException {
		final PdfString s;
		if (PdfBaseObject.mode == 0){
			final PdfName2 key = PdfKeys.FILE_SPEC_NAME;
			// Checking containsKey first makes an absent entry yield the default, not a failed
			// lookup.
			if (!containsKey(key))
				s = new PdfString(defaultValue);
			else
				s = (PdfString)getObject(PdfKeys.FILE_SPEC_NAME);
		}
		else {
			s = (PdfString)getObject(PdfKeys.FILE_SPEC_NAME);
		}
		return s;
	}
	
	public int getType(){
		return 274;
	}
	
	public void setUnicodeName(final PdfString unicodeName) throws JpdfException, IOException {
		put(PdfKeys.UNICODE_FILE_NAME, unicodeName);
	}
	
	public void setDescription(final PdfString description) throws JpdfException, IOException {
		put(PdfKeys.DESCRIPTION, description);
	}
	public void setFileName(final PdfString fileName) throws JpdfException, IOException {
		put(PdfKeys.LOCATION, fileName);
	}
	/**
	 * Only the alternate key and the default value are accepted.
	 */
	public void setFileSpecName(final PdfString specName) throws JpdfException, IOException {
		final int mode = PdfBaseObject.mode;
		{
			boolean ok = specName.equals(alternateKey);
			// The default value is tried only in mode 0 and only after the alternate key did not
			// match.
			if ((mode == 0) && !ok){
				ok = specName.equals(defaultValue);
			}
			if (ok){
				put(PdfKeys.FILE_SPEC_NAME, specName);
				if (mode == 0){
					return;
				}
			}
			throw new JpdfException(literals);
		}
	}
	
	/**
	 * XORs each char with one of five keys chosen by its index modulo 5; applying it twice gives
	 * back the input.
	 */
	private static String decode(final String s){
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++){
			final int key;
			switch (i % 5){
				case 0:
					key = 8;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	static private final String literals = decode("");
	static public final String defaultValue = decode("");
	static public final String alternateKey = decode("");
}
