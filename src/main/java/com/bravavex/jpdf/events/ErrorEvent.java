package com.bravavex.jpdf.events;

/**
 * A problem met while reading or rendering a document that does not stop the
 * work: where it happened (a category key) and what happened (a message).
 * Events are passed to the document's error listener.  {@link PdfError} is
 * the same class under the second part's name.
 */
public class ErrorEvent {

    /** Shadings the renderer does not draw. */
    public static final PdfError FUNCTION_SHADING = new PdfError("FUNCTION_SHADING", "FUNCTION_SHADING");
    /**
     * Each constant uses its key as both source and message, so toString gives "AXIAL_SHADING:
     * AXIAL_SHADING".
     */
    public static final PdfError AXIAL_SHADING = new PdfError("AXIAL_SHADING", "AXIAL_SHADING");
    public static final PdfError RADIAL_SHADING = new PdfError("RADIAL_SHADING", "RADIAL_SHADING");
    public static final PdfError UNSUPPORTED_SHADING = new PdfError("UNSUPPORTED_SHADING", "UNSUPPORTED_SHADING");

    /** Stream filters that are not decoded. */
    public static final PdfError UNSUPPORTED_FILTER = new PdfError("UNSUPPORTED_FILTER", "UNSUPPORTED_FILTER");
    public static final PdfError UNSUPPORTED_CRYPT = new PdfError("UNSUPPORTED_CRYPT", "UNSUPPORTED_CRYPT");

    /**
     * Both fields are final, so an event cannot change after construction and the shared constants
     * can be reused.
     */
    private final String source;
    private final String message;

    public ErrorEvent(String source, String message) {
        this.source = source;
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return source + ": " + message;
    }
}
