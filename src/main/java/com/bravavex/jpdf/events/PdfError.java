package com.bravavex.jpdf.events;

/**
 * A non-fatal document problem, under the name the second part uses (the
 * same class as {@link ErrorEvent}).
 */
public class PdfError extends ErrorEvent {

    /**
     * Adds no state; the constants of ErrorEvent are instances of this class.
     */
    public PdfError(String source, String message) {
        super(source, message);
    }
}
