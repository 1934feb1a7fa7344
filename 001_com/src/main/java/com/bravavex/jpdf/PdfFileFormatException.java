/*
 * Carries a message to PdfException; only its class marks a file format error.
 */
package com.bravavex.jpdf;

public class PdfFileFormatException extends PdfException 
{
	public PdfFileFormatException(String msg) {
		super (msg);
	}
}
