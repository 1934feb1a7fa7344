/*
 * Signals that a named PDF entity could not be found, keeping the entity's name alongside the
 * message.
 */
package com.bravavex.jpdf;

public final class PdfEntityNotFoundException extends PdfException {
	private static final String[] messages = 
		{
			"".intern (), 
			"".intern ()
		}
	;
	
	private String entityId;
	
	public PdfEntityNotFoundException(String uniqueName, String text) {
		super (text);
		entityId = uniqueName;
	}
	
	public PdfEntityNotFoundException(String uniqueName, Throwable e) {
		super (e);
		entityId = uniqueName;
	}
	
	public String getId() {
		return (entityId);
	}
	
	public String toString() {
		// Joins the two fixed fragments with the id and the message text.
		return (messages [0] + getId () + messages [1] + getMessage ());
	}
}
