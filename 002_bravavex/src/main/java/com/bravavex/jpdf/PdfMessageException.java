package com.bravavex.jpdf;

/**
 * Exception with a custom specific message.
 */

public class PdfMessageException extends JpdfException {
	public PdfMessageException(String msg) {
		super(msg);
	}
}
