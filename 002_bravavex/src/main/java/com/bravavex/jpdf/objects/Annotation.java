/*
 * Represents an annotation dictionary whose appearance is a name stored under PdfKeys.APPEARANCE.
 * reset removes the custom appearance entry and then puts back the default name, and isVisible
 * reads a boolean entry.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import java.io.IOException;

/**
 * @see PdfDictionary
 */
public final class Annotation extends PdfDictionary {
	/**
	 * In mode 0 this matches only type code 285, which getType returns for every annotation.
	 */
	public static boolean isAnnotation(final PdfObject obj){
		final int type = obj.getType();
		if (PdfBaseObject.mode == 0)
			return type == 285;
		return (type & 1) != 0;
	}
	
	public Annotation(){
		super();
	}
	private Annotation(final Annotation copyThis){
		super(copyThis);
	}
	
	public PdfObject copy(){
		return new Annotation(this);
	}
	
	public PdfName2 getAppearance() throws JpdfException, IOException {
		return (PdfName2)get(PdfKeys.APPEARANCE);
	}

	public int getType(){
		return 285;
	}
	
	public void reset() throws JpdfException, IOException {
		remove(PdfKeys.CUSTOM_APPEARANCE);
		setAppearance(PdfKeys.DEFAULT_APPEARANCE);
	}
	
	public boolean isVisible() throws JpdfException, IOException {
		final PdfName2 key = PdfKeys.VISIBLE;
		final PdfBoolean emitter = (PdfBoolean)get(key);
		// In mode 0 a missing visibility entry counts as not visible rather than being
		// dereferenced.
		if (PdfBaseObject.mode == 0){
			if (emitter == null)
				return false;
		}
		return emitter.getValue();
	}
	
	public void setAppearance(final PdfName2 appearance) throws JpdfException, IOException {
		put(PdfKeys.APPEARANCE, appearance);
	}
}
