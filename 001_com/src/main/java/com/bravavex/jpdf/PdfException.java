/*
 * Base PDF exception whose static skipChecks flag turns guard checks off globally.
 */
package com.bravavex.jpdf;

public class PdfException extends JpdfException {
	public static boolean skipChecks;

	public PdfException(String s) {
		super (s);
	}
	
	public PdfException(Throwable th) {
		super (th.toString ());
	}
}
