package com.bravavex.jpdf.signature;

import com.bravavex.jpdf.PdfException;

/**
 * This class represents the signing-layer exception.
 *
 */
public final class SigningException extends PdfException
{
	public SigningException(Exception ex)
	{
		super(ex);
	}
	
	public SigningException(String msg)
	{
		super(msg);
	}
}
