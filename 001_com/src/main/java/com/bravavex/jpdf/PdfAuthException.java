/*
 * A PdfException subtype whose two constructors pass message or cause straight up.
 */
package com.bravavex.jpdf;

public final class PdfAuthException extends PdfException {
	
	public PdfAuthException (final String message) {
		super(message);
	}
	
	public PdfAuthException (final Throwable cause) {
		super(cause);
	}
	
}
