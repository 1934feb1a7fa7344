/*
 * An unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package com.bravavex.docking;

public class DockException extends RuntimeException {

	public DockException(String message) {
		super(message);
	}
}
