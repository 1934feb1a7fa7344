/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.bravavex.docking;

public class LayoutException extends RuntimeException {

    public LayoutException(String message) {
        super(message);
    }

}
