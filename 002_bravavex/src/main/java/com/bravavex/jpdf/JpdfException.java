/*
 * Base checked exception for the application; the Throwable constructor keeps only th.toString()
 * as the message and sets no cause.
 */
package com.bravavex.jpdf;

/**
 * Top-level class of application exceptions.
 *
 */

public class JpdfException extends Exception {
    public JpdfException(String message) {
        super(message);
    }

    public JpdfException(Throwable th) {
        super(th.toString());
    }
    
    public static int flag;
}
