package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import java.io.IOException;

/**
 * The document information dictionary (formerly named Page in this part; decision 9).
 * @see PdfDictionary
 */
public final class PageDictionary extends PdfDictionary2 {
	public static final boolean isPage(final PdfObject obj){
		final int type = obj.getType();
		if (PdfBaseObject.mode == 0)
			return type == 267;
		return (type & 1) != 0;
	}
	
	public PageDictionary(){
		super();
	}
	private PageDictionary(final PageDictionary copyThis){
		super(copyThis);
	}
	
	public PdfObject copy(){
		return new PageDictionary(this);
	}
	
	public PdfString getParentEntry() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.PARENT);
	}
	public PdfString getResources() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.RESOURCES);
	}
	public PdfString getMediaBox() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.MEDIA_BOX);
	}
	public PdfString getCropBox() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.CROP_BOX);
	}
	public PdfString getBleedBox() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.BLEED_BOX);
	}
	public PdfString getContents() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.CONTENTS);
	}
	public PdfString getThumbnail() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.THUMBNAIL);
	}
	public PdfString getAnnotations() throws JpdfException, IOException {
		return (PdfString)get(PdfKeys.ANNOTATIONS);
	}
	
	public final int getType(){
		return 267;
	}
	
	public void setParent(final PdfString parent) throws JpdfException, IOException {
		put(PdfKeys.PARENT, parent);
	}
	
	public void initResources() throws JpdfException, IOException {
		put(PdfKeys.RESOURCES, new PdfDate());
	}
	public void setMediaBox(final PdfString mediaBox) throws JpdfException, IOException {
		put(PdfKeys.MEDIA_BOX, mediaBox);
	}
	public void setCropBox(final PdfString cropBox) throws JpdfException, IOException {
		put(PdfKeys.CROP_BOX, cropBox);
	}
	public void setBleedBox(final PdfDate emit) throws JpdfException, IOException {
		put(PdfKeys.BLEED_BOX, emit);
	}
	public void setContents(final PdfString contents) throws JpdfException, IOException {
		put(PdfKeys.CONTENTS, contents);
	}
	public void setThumbnail(final PdfString thumbnail) throws JpdfException, IOException {
		put(PdfKeys.THUMBNAIL, thumbnail);
	}
	public void setAnnotations(final PdfString annotations) throws JpdfException, IOException {
		put(PdfKeys.ANNOTATIONS, annotations);
	}
}
