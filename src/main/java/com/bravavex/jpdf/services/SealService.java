package com.bravavex.jpdf.services;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.image.ImageElement;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder;

/**
 * The named images of a document (the part-001 counterpart is document.FormFields' image index):
 * lists them by name, finds one, and seals an image file into the document under a name.
 */
public class SealService {
	private final PdfDocument document;

	public SealService(PdfDocument document) {
		this.document = document;
	}

	/** @return the document's images, keyed by name */
	public Map getEntries() throws IOException, JpdfException {
		// Same lookup as find, so every name listed here can be passed to find and seal.
		return document.getSignaturesOrDefault(true).getFieldMap();
	}

	/** @return the image of the given name */
	public PdfPlainStreamDecoder find(String name) throws IOException, JpdfException {
		return document.getSignaturesOrDefault(true).getDecoder(name);
	}

	/** Replaces the image of the given name with the image read from the file. */
	public void seal(File imageFile, String name) throws IOException, JpdfException {
		// The name is looked up first, and the file is written through the decoder found under it,
		// so only listed names can be sealed.
		new ImageElement(name, find(name)).embedFile(imageFile);
	}
}
