package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.JpdfException;

/**
 * An exception indicative of a failed crypto request.
 *
 */
public final class SigningException extends JpdfException {

/**
 * Creates an instance of SigningException
 *
 * @param cause The root cause of the failed request.
 */
	public SigningException(Exception cause) {
		super(cause);
	}

/**
 * Creates an instance of SigningException
 *
 * @param message The cause of the failed request.
 */
	public SigningException(String message) {
		super(message);
	}

}
