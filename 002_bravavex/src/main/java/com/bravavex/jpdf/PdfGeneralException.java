package com.bravavex.jpdf;

/**
 * Exception with a general message.
 */

public final class PdfGeneralException extends JpdfException {
	
	public PdfGeneralException(String msg) {
		super(msg);
	}
	
	public PdfGeneralException(Throwable th) {
		super(th);
	}
}
