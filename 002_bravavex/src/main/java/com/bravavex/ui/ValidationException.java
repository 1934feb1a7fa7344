/*
 * Checked exception with a flag saying whether its message should reach the user; the flag is true
 * for every constructor except the no-argument one, and setUserVisible can change it later.
 */
package com.bravavex.ui;

/**
 * VALIDATION EXEPTION
 */

public class ValidationException extends Exception
{
    private boolean userVisible = true;

    public ValidationException() { this.userVisible = false; }

    public ValidationException(String message)
    {
        this(message, true);
    }

    public ValidationException(String message, Throwable cause)
    {
        this(message, cause, true);
    }

    public ValidationException(String message, boolean userVisible)
    {
        super(message);
        this.userVisible = userVisible;
    }

    public ValidationException(String message, Throwable cause, boolean userVisible)
    {
        // The cause is only folded into the text: message "bad" with cause new Exception("x")
        // gives "bad:java.lang.Exception: x", and the cause is not passed to the superclass.
        super(message + ':' + cause);
        this.userVisible = userVisible;
    }

    public boolean isUserVisible()
    {
        return this.userVisible;
    }

    public void setUserVisible(boolean userVisible)
    {
        this.userVisible = userVisible;
    }

}
