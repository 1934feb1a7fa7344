/*
 * Checked exception carrying a flag that marks whether its message is meant to be shown to the
 * user.
 */
package com.bravavex.ui;

public class UserVisibleException extends Exception {

    private boolean userVisible = true;

    /**
     * The no-argument form is the only one that defaults to not user-visible; the message forms
     * default to visible.
     */
    public UserVisibleException() {
        this.userVisible = false;
    }

    public UserVisibleException(final String message) {
        this(message, true);
    }

    public UserVisibleException(final String message, final Throwable cause) {
        this(message, cause, true);
    }

    public UserVisibleException(final String message, final boolean userVisible) {
        super(message);
        this.userVisible = userVisible;
    }

    public UserVisibleException(final String message, final Throwable cause, final boolean userVisible) {
        // The cause is folded into the message text instead of being passed as the Throwable
        // cause, so getCause() returns null; for example, "Load failed" with an IOException gives
        // "Load failed:java.io.IOException…", and a null cause appends "null".
        super(message + ':' + cause);
        this.userVisible = userVisible;
    }

    public boolean isUserVisible() {
        return this.userVisible;
    }

    public void setUserVisible(final boolean userVisible) {
        this.userVisible = userVisible;
    }
}
